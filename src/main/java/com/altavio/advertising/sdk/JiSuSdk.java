/*
 * Sets up the SDK's process-wide environment through one static call and keeps its shared state in
 * static fields: the config, the listener and an initialization-state value. initSdkEnvironment
 * first installs CrashHandler as the default uncaught-exception handler, prepares root directories
 * and starts the ad manager's web setup. It then copies string resources into UrlConfig and
 * initializes NoHttp, PRDownloader and Universal Image Loader. Because those libraries are set up
 * only here, it has to run before any code that downloads, makes requests or loads images. The
 * last step clears UrlConfig.initializing.
 */
package com.altavio.advertising.sdk;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.yanzhenjie.nohttp.InitializationConfig;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.OkHttpNetworkExecutor;
import com.yanzhenjie.nohttp.cache.DBCacheStore;
import com.yanzhenjie.nohttp.cookie.DBCookieStore;

import com.altavio.advertising.R;
import com.altavio.advertising.url.UrlConfig;
import com.altavio.advertising.util.CrashHandler;
import com.altavio.advertising.util.FileDirs;
import com.altavio.advertising.util.PrefsUtil;

import java.io.File;

public class JiSuSdk {

    /**
     * Set by the two-argument initSdkEnvironment; getConfig creates a default on demand when
     * nothing was passed in.
     */
    private static JiSuConfig config;

    public static JiSuSdkListener jiSuSdkListener;
    public static int initializationState;
    public static final int DOWNLOAD_PROGRESS = 0;
    public static final int INSTALL_FINISH = 1;
    public static final int INIT_FINISHED = 2;

    /**
     * Stores the config before delegating, so later getConfig calls return this instance; the
     * one-argument overload leaves any earlier config in place.
     */
    public static void initSdkEnvironment(Context context, JiSuConfig config) {
        JiSuSdk.config = config;
        initSdkEnvironment(context);
    }

    public static void initSdkEnvironment(Context context) {
        // 崩溃日志
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.context = context;
        // Reads the current default handler before replacing it, so CrashHandler holds the
        // previous one; swapping this line with the next would make it store itself.
        crashHandler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        FileDirs.initRootDir();

        // Goes through JiSuAdManagerFactory, and runs before the network and download libraries
        // below are initialized.
        getAdManager().initWeb(context);
        // These four UrlConfig values come from string resources, so they change only with the
        // resources and are available to code that reads UrlConfig after this call.
        UrlConfig.statisticalId = context.getResources().getString(R.string.statisticalId);
        UrlConfig.cid = context.getResources().getString(R.string.cid);
        UrlConfig.newPid = context.getResources().getString(R.string.new_pid);
        UrlConfig.advertisingSaveUrl = context.getResources().getString(R.string.advertising_save_url);

        //网络框架
        NoHttp.initialize(InitializationConfig.newBuilder(context)
                .connectionTimeout(30000)
                .readTimeout(30000)
                .cacheStore(new DBCacheStore(context))
                .cookieStore(new DBCookieStore(context))
                .networkExecutor(new OkHttpNetworkExecutor())
                .retry(2)
                .build());

        //下载框架的配置
        PRDownloader.initialize(context, PRDownloaderConfig.newBuilder()
                .setReadTimeout(10000)
                .setConnectTimeout(10000)
                .setDatabaseEnabled(true)
                .build());

        // The returned directory is discarded, and the flag asks for external storage first; the
        // image disk cache below uses its own directory from getOwnCacheDirectory.
        StorageUtils.getCacheDirectory(context, true);

        // 磁盘缓存的配置
        File cacheDir = StorageUtils.getOwnCacheDirectory(context, "imageloader/Cache");

        //图片加载框架的配置
        ImageLoaderConfiguration imageLoaderConfig = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(3) //线程池数
                .threadPriority(3) //线程优先级
                .tasksProcessingOrder(QueueProcessingType.FIFO) //任务处理顺序
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(2097152)) //内存缓存 2M
                .memoryCacheSize(2097152)
                .memoryCacheSizePercentage(13)
                .diskCache(new UnlimitedDiskCache(cacheDir)) //sd卡的缓存目录
                .diskCacheSize(52428800) //磁盘缓存上限为50M
                .diskCacheFileCount(100) //只允许缓存 100 张图片
                .diskCache(new UnlimitedDiskCache(cacheDir))
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator()) //缓存文件名规则
                .imageDownloader(new BaseImageDownloader(context))
                .imageDecoder(new BaseImageDecoder(true))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .writeDebugLogs()
                .build();

        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(imageLoaderConfig);
        // Cleared only after every initialization above has returned; if any earlier step throws,
        // the flag keeps its previous value.
        UrlConfig.initializing = false;
    }

    /**
     * Returns the config passed at init, or creates a default JiSuConfig on first call and keeps
     * it, so later calls share one instance.
     */
    public static JiSuConfig getConfig() {
        if (config == null) {
            config = new JiSuConfig();
        }
        return config;
    }

    public static JiSuAdManager getAdManager() {
        return JiSuAdManagerFactory.getAdManager();
    }

    /**
     * Callbacks for download progress, install completion and init outcome; only one listener is
     * held at a time, in the static field.
     */
    public interface JiSuSdkListener {
        void onDownloadProgress(int progress);

        void onInstallFinish();

        void onInitFinished(boolean success);
    }

    /**
     * Replaces any earlier listener; passing null clears it.
     */
    public static void setJiSuSdkListener(JiSuSdkListener jiSuSdkListener) {
        JiSuSdk.jiSuSdkListener = jiSuSdkListener;
    }

    public static void setInitializationState(int initializationState) {
        JiSuSdk.initializationState = initializationState;
    }

    public static int getInitializationState() {
        return initializationState;
    }

    public static JiSuSdkListener getJiSuSdkListener() {
        return jiSuSdkListener;
    }

    /**
     * Reads the stored "INITIALIZE_SUCCESS" flag with a default of false, so it returns false
     * until something saves true under that key; the cast expects a Boolean back.
     */
    public static boolean isLoadTabsFinish(Context context) {
        return (Boolean) PrefsUtil.getValue(context, "INITIALIZE_SUCCESS", false);
    }

}
