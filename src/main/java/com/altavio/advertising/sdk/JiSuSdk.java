package com.altavio.advertising.sdk;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import c.a.m.a_2$a;
import c.a.o;
import c.b.a.b.a$i;
import c.b.a.b.d_2;
import c.b.a.b.g;
import c.j.a.c0.b_2;
import c.j.a.j;
import c.j.a.k;
import c.j.a.x.e_2;
import c.j.a.y.c_2;

import com.altavio.advertising.R;
import com.altavio.advertising.url.UrlConfig;
import com.altavio.advertising.util.CrashHandler;
import com.altavio.advertising.util.FileDirs;
import com.altavio.advertising.util.PrefsUtil;

import java.io.File;

public class JiSuSdk {

    private static JiSuConfig config;

    public static JiSuSdkListener jiSuSdkListener;
    public static int initializationState;
    public static final int DOWNLOAD_PROGRESS = 0;
    public static final int INSTALL_FINISH = 1;
    public static final int INIT_FINISHED = 2;

    public static void initSdkEnvironment(Context context, JiSuConfig config) {
        JiSuSdk.config = config;
        initSdkEnvironment(context);
    }

    public static void initSdkEnvironment(Context context) {
        // 崩溃日志
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.context = context;
        crashHandler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        FileDirs.initRootDir();

        getAdManager().initWeb(context);
        UrlConfig.statisticalId = context.getResources().getString(R.string.statisticalId);
        UrlConfig.cid = context.getResources().getString(R.string.cid);
        UrlConfig.newPid = context.getResources().getString(R.string.new_pid);
        UrlConfig.advertisingSaveUrl = context.getResources().getString(R.string.advertising_save_url);

        //网络框架
        j.b_2 builder = j.m(context);
        builder.o(30000);
        builder.q(30000);
        builder.n(new e_2(context));
        builder.p(new c_2(context));
        builder.s(new b_2());
        builder.r(2);
        k.c(builder.m());

        //下载框架的配置
        o.a_2 downloadConfigBuilder = new o.a_2();
        downloadConfigBuilder.a = 10000;
        downloadConfigBuilder.b = 10000;
        downloadConfigBuilder.e = true;
        o downloadConfig = new o(downloadConfigBuilder, (byte) 0);

        c.a.i.b_2 engine = c.a.i.b_2.a();
        engine.a = downloadConfig.a;
        engine.b = downloadConfig.b;
        engine.c = downloadConfig.c;
        engine.d = downloadConfig.d;
        engine.e = downloadConfig.e ? new c.a.c.a_2(context) : new c.a.c.e_2();

        if (downloadConfig.e) {
            c.a.a.a_2.a().a.b().execute(new a_2$a());
        }

        c.a.i.c_2.a();

        c.b.a.c.e_2.a(context, true);

        // 磁盘缓存的配置
        File cacheDir;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && c.b.a.c.e_2.b(context)) {
            cacheDir = new File(Environment.getExternalStorageDirectory(), "imageloader/Cache");
        } else {
            cacheDir = null;
        }
        if (cacheDir == null || (!cacheDir.exists() && !cacheDir.mkdirs())) {
            cacheDir = context.getCacheDir();
        }

        //图片加载框架的配置
        g.b_2 configurationBuilder = new g.b_2(context);
        //线程池数
        if (configurationBuilder.g != null || configurationBuilder.h != null) {
            c.b.a.c.c_2.f("threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
        }
        configurationBuilder.k = 3;
        //线程优先级
        if (configurationBuilder.g != null || configurationBuilder.h != null) {
            c.b.a.c.c_2.f("threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
        }
        configurationBuilder.l = 3;
        //任务处理顺序
        int processingOrder = a$i.a;
        if (configurationBuilder.g != null || configurationBuilder.h != null) {
            c.b.a.c.c_2.f("threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
        }
        configurationBuilder.n = processingOrder;
        configurationBuilder.m = true;
        //内存缓存 2M
        c.b.a.a.b.a.b_2 memoryCache = new c.b.a.a.b.a.b_2(2097152);
        if (configurationBuilder.o != 0) {
            c.b.a.c.c_2.f("memoryCache() and memoryCacheSize() calls overlap each other");
        }
        configurationBuilder.r = memoryCache;
        if (memoryCache != null) {
            c.b.a.c.c_2.f("memoryCache() and memoryCacheSize() calls overlap each other");
        }
        configurationBuilder.o = 2097152;
        if (configurationBuilder.r != null) {
            c.b.a.c.c_2.f("memoryCache() and memoryCacheSize() calls overlap each other");
        }
        configurationBuilder.o = (int) (Runtime.getRuntime().maxMemory() * 0.13F);
        //sd卡的缓存目录
        configurationBuilder.b(new c.b.a.a.a.a.c_2(cacheDir));
        //磁盘缓存上限为50M
        if (configurationBuilder.s != null) {
            c.b.a.c.c_2.f("diskCache(), diskCacheSize() and diskCacheFileCount calls overlap each other");
        }
        configurationBuilder.p = 52428800L;
        //只允许缓存 100 张图片
        if (configurationBuilder.s != null) {
            c.b.a.c.c_2.f("diskCache(), diskCacheSize() and diskCacheFileCount calls overlap each other");
        }
        configurationBuilder.q = 100;
        configurationBuilder.b(new c.b.a.a.a.a.c_2(cacheDir));
        //缓存文件名规则
        c.b.a.a.a.c.b_2 fileNameGenerator = new c.b.a.a.a.c.b_2();
        if (configurationBuilder.s != null) {
            c.b.a.c.c_2.f("diskCache() and diskCacheFileNameGenerator() calls overlap each other");
        }
        configurationBuilder.t = fileNameGenerator;
        configurationBuilder.u = new c.b.a.b.e.a_2(context);
        configurationBuilder.v = new c.b.a.b.b.a_2(true);
        configurationBuilder.w = d_2.b();
        configurationBuilder.x = true;

        //未设置的配置项使用默认值
        if (configurationBuilder.g == null) {
            configurationBuilder.g = c.b.a.b.a_2.b(configurationBuilder.k, configurationBuilder.l, configurationBuilder.n);
        } else {
            configurationBuilder.i_2 = true;
        }
        if (configurationBuilder.h == null) {
            configurationBuilder.h = c.b.a.b.a_2.b(configurationBuilder.k, configurationBuilder.l, configurationBuilder.n);
        } else {
            configurationBuilder.j = true;
        }
        if (configurationBuilder.s == null) {
            if (configurationBuilder.t == null) {
                configurationBuilder.t = new c.b.a.a.a.c.b_2();
            }
            configurationBuilder.s = c.b.a.b.a_2.a(configurationBuilder.a_5, configurationBuilder.t, configurationBuilder.p, configurationBuilder.q);
        }
        if (configurationBuilder.r == null) {
            Context builderContext = configurationBuilder.a_5;
            int memoryCacheSize = configurationBuilder.o;
            if (memoryCacheSize == 0) {
                //默认使用可用内存的 1/8
                ActivityManager activityManager = (ActivityManager) builderContext.getSystemService("activity");
                int memoryClass = activityManager.getMemoryClass();
                memoryCacheSize = (Build.VERSION.SDK_INT >= 11
                        && (builderContext.getApplicationInfo().flags & 0x100000) != 0
                        ? activityManager.getLargeMemoryClass() : memoryClass) * 1048576 / 8;
            }
            configurationBuilder.r = new c.b.a.a.b.a.b_2(memoryCacheSize);
        }
        if (configurationBuilder.m) {
            configurationBuilder.r = new c.b.a.a.b.a.a_2(configurationBuilder.r, new c.b.a.c.d_2());
        }
        if (configurationBuilder.u == null) {
            Context builderContext = configurationBuilder.a_5;
            configurationBuilder.u = new c.b.a.b.e.a_2(builderContext);
        }
        if (configurationBuilder.v == null) {
            boolean writeLogs = configurationBuilder.x;
            configurationBuilder.v = new c.b.a.b.b.a_2(writeLogs);
        }
        if (configurationBuilder.w == null) {
            configurationBuilder.w = d_2.b();
        }

        // Initialize ImageLoader with configuration.
        g imageLoaderConfig = new g(configurationBuilder, (byte) 0);
        c.b.a.b.f_2.b().c(imageLoaderConfig);
        UrlConfig.initializing = false;
    }

    public static JiSuConfig getConfig() {
        if (config == null) {
            config = new JiSuConfig();
        }
        return config;
    }

    public static JiSuAdManager getAdManager() {
        return JiSuAdManagerFactory.getAdManager();
    }

    public interface JiSuSdkListener {
        void onDownloadProgress(int progress);

        void onInstallFinish();

        void onInitFinished(boolean success);
    }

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

    public static boolean isLoadTabsFinish(Context context) {
        return (Boolean) PrefsUtil.getValue(context, "INITIALIZE_SUCCESS", false);
    }

}
