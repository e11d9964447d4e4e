/*
 * Application subclass that sets up the app's libraries when the process starts. onCreate
 * initialises MMKV first, because the first-start flag read through MmkvPreferences needs it. It
 * then runs initMainProcess only when that flag is false, and always configures the privacy
 * monitor afterwards. initMainProcess initialises LitePal and, only in the process named after the
 * package, stores the application context and installs default refresh header and footer
 * factories, the ad SDK, the shared OkGo HTTP client and the X5 web core. An exception on that
 * path clears startupOk instead of crashing; initMainProcess and initCrashReport are public so
 * other code can run them later.
 */
package com.zenvefen.weather;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.getkeepsafe.relinker.ReLinker;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;

import com.handmark.pulltorefresh.library.WeatherRefreshHeaderView;
import com.altavio.advertising.sdk.JiSuSdk;
import com.zenvefen.weather.adsdk.TtAdSdkInitializer;
import com.zenvefen.weather.http.TlsSocketFactory;
import com.zenvefen.weather.util.DeviceUtils;
import com.zenvefen.weather.util.LogUtil;
import com.zenvefen.weather.util.MmkvPreferences;
import com.zenvefen.weather.util.UmengUtils;
import com.scwang.smart.refresh.footer.BallPulseFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mmkv.MMKV;
import com.tencent.smtt.sdk.QbSdk;
import com.yl.lib.sentry.hook.PrivacyResultCallBack;
import com.yl.lib.sentry.hook.PrivacySentry;
import com.yl.lib.sentry.hook.PrivacySentryBuilder;

import java.net.Proxy;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

import org.litepal.LitePal;

public class LeakCanaryApplication extends MultiDexApplication {
    /**
     * Cleared when initMainProcess throws during onCreate; volatile so that reads on other threads
     * see the change.
     */
    public static volatile boolean startupOk = true;
    /**
     * Assigned in onCreate only after MMKV is initialised, and null before that.
     */
    private static LeakCanaryApplication instance;
    /**
     * Set only inside initMainProcess in the main process, so it stays null in other processes and
     * on a first start until initMainProcess runs.
     */
    private static Context appContext;
    /**
     * Makes initCrashReport initialise the crash reporter at most once per instance; the check and
     * set are not synchronized.
     */
    private boolean crashReportInitialized = false;

    public LeakCanaryApplication() {
    }

    public static LeakCanaryApplication getInstance() {
        return instance;
    }

    /**
     * Reads the UMENG_CHANNEL meta-data entry of this application. A null context or an unknown
     * package name gives "appUpdate", but a missing key returns null, not the fallback.
     */
    public static String getChannel(Context context) {
        if (context == null) {
            return "appUpdate";
        } else {
            try {
                return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData
                        .getString("UMENG_CHANNEL");
            } catch (PackageManager.NameNotFoundException e) {
                return "appUpdate";
            }
        }
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Runs as a field initialiser, before the constructor body, and may be null; initOkGo passes
     * it along with the TLS 1.2 socket factory.
     */
    final X509TrustManager defaultTrustManager = createDefaultTrustManager();

    // 使用系统默认的证书校验
    private static X509TrustManager createDefaultTrustManager() {
        // A null KeyStore makes the factory use the platform's installed CA certificates. The
        // first X509TrustManager it offers is returned, and null comes back if there is none or
        // loading fails.
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            Log.e("OkHttpTLSCompat", "Error while loading default trust manager", e);
        }
        return null;
    }

    /**
     * Only logs the X5 results; whether the X5 core loaded changes no other state here.
     */
    private QbSdk.PreInitCallback x5InitCallback = new QbSdk.PreInitCallback() {
        @Override
        public void onViewInitFinished(boolean isX5Core) {
            LogUtil.log("initConfigX5", "" + isX5Core);
        }

        @Override
        public void onCoreInitFinished() {
            LogUtil.log("initConfigX5", "onCoreInitFinished");
        }
    };

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate so that classes in secondary dex files can load on platforms
        // without native multidex support.
        MultiDex.install(this);
    }

    private void initX5() {
        QbSdk.initX5Environment(getApplicationContext(), x5InitCallback);
    }

    private void initMmkv() {
        // On API 19 MMKV gets an explicit directory under files/mmkv and loads its native library
        // through ReLinker; every other version uses the default setup.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            MMKV.initialize(this.getFilesDir().getAbsolutePath() + "/mmkv", lib -> {
                ReLinker.loadLibrary(LeakCanaryApplication.this, lib);
            });
        } else {
            MMKV.initialize(this);
        }
    }

    /**
     * Builds one OkHttpClient, hands it to the OkGo singleton together with cache and retry
     * settings, and then starts a background thread for analytics and the advertising SDK.
     */
    private void initOkGo() {
        //log相关
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OkGo");
        // Print level NONE keeps the interceptor in the chain but makes it log nothing.
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.NONE);
        loggingInterceptor.setColorLevel(Level.INFO);
        builder.addInterceptor(loggingInterceptor);

        //超时时间设置
        builder.readTimeout(20000, TimeUnit.MILLISECONDS)      //全局的读取超时时间
                .writeTimeout(20000, TimeUnit.MILLISECONDS)     //全局的写入超时时间
                .connectTimeout(20000, TimeUnit.MILLISECONDS);   //全局的连接超时时间
        // NO_PROXY makes every request ignore any system proxy and connect directly.
        builder.proxy(Proxy.NO_PROXY);
        builder.followRedirects(true)
                .followSslRedirects(true)
                .retryOnConnectionFailure(true)
                .cache(null);


        Log.e("OkHttpTLSCompat", "Error while setting TLS 1.2,start");
        int sdkVersion = Build.VERSION.SDK_INT;
        // Applies only to API 16 through 21. The listed specs are offered in order: TLS 1.2 only
        // with modern ciphers, then COMPATIBLE_TLS, with CLEARTEXT allowing plain http URLs. Any
        // exception is logged, and the builder keeps whatever was already set on it.
        if (sdkVersion >= 16 && sdkVersion < 22) {
            Log.e("OkHttpTLSCompat", "Error " + sdkVersion);
            try {
                SSLContext sc = SSLContext.getInstance("TLSv1.2");
                // Null key managers, trust managers and random source select the provider
                // defaults.
                sc.init(null, null, null);
                TlsSocketFactory tlsSocketFactory = new TlsSocketFactory(sc.getSocketFactory());
                builder.sslSocketFactory(tlsSocketFactory, defaultTrustManager);
                ConnectionSpec cs = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                        .tlsVersions(TlsVersion.TLS_1_2)
                        .build();

                List<ConnectionSpec> specs = new ArrayList<>();
                specs.add(cs);
                specs.add(ConnectionSpec.COMPATIBLE_TLS);
                specs.add(ConnectionSpec.CLEARTEXT);

                builder.connectionSpecs(specs);
            } catch (Exception exc) {
                Log.e("OkHttpTLSCompat", "Error while setting TLS 1.2", exc);
            }
        }

        OkGo okGo = OkGo.getInstance();
        okGo.init(this);

        okGo.setOkHttpClient(builder.build());

        // With REQUEST_FAILED_READ_CACHE a request goes to the network and falls back to cached
        // data only when it fails; retry count 1 allows one extra attempt.
        okGo.setCacheMode(CacheMode.REQUEST_FAILED_READ_CACHE);
        okGo.setRetryCount(1);

        // The channel lookup, analytics and ad SDK setup run on a new thread so they don't hold up
        // onCreate; they start only after the client is installed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String channel = getChannel(LeakCanaryApplication.this);
                UmengUtils.initAnalytics(LeakCanaryApplication.this, channel);
                JiSuSdk.initSdkEnvironment(LeakCanaryApplication.this);
            }
        }).start();

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // MMKV must be ready before the MmkvPreferences read below.
        initMmkv();
        instance = this;

        try {
            //判断是否是第一次开启应用
            boolean isFirststart = MmkvPreferences.getBoolean(
                    LeakCanaryApplication.this, "one_start_weather", true);
            // The default is true when the key is missing, so a fresh install skips
            // initMainProcess here and only a stored false runs it.
            if (!isFirststart) {
                initMainProcess();
            }
        } catch (Exception e) {
            // On failure onCreate continues, so the privacy monitor below is set up anyway.
            startupOk = false;
            e.printStackTrace();
        }
        // Set up on every start, first or not. No result file is written, visitor mode is off, and
        // the watch time is 30 × 60 × 1000 = 1,800,000 ms, which is 30 minutes. The result
        // callback does nothing.
        PrivacySentryBuilder sentryBuilder = new PrivacySentryBuilder();
        sentryBuilder.configResultFileName("buyer_privacy");
        sentryBuilder.configVisitorModel(false);
        sentryBuilder.enableFileResult(false);
        sentryBuilder.configWatchTime(30 * 60 * 1000L);

        sentryBuilder.configResultCallBack(new PrivacyResultCallBack() {
            @Override
            public void onResultCallBack(String filePath) {
            }
        });
        PrivacySentry.Privacy.INSTANCE.init(this, sentryBuilder);
    }


    public void initMainProcess() {
        // LitePal is initialised in every process that reaches this line, before the process-name
        // check.
        LitePal.initialize(this);
        String processName = DeviceUtils.getProcessName(this, android.os.Process.myPid());
        // Only the process whose name equals the package name, ignoring case, continues; secondary
        // processes and a null name skip the rest.
        if (processName != null && processName.equalsIgnoreCase(this.getPackageName())) {
            appContext = getApplicationContext();

            SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
                @Override
                public RefreshHeader createRefreshHeader(Context context, RefreshLayout refreshLayout) {
                    // Every layout that uses the default header gets a header height of 65, parsed
                    // from a string.
                    refreshLayout.setHeaderHeight(Float.valueOf("65"));
                    return new WeatherRefreshHeaderView(context);
                }
            });

            SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
                @Override
                public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                    BallPulseFooter footerView = new BallPulseFooter(context);
                    // Both colours are the same, so the dots keep one colour while animating.
                    footerView.setNormalColor(Color.parseColor("#397cbf"));
                    footerView.setAnimatingColor(Color.parseColor("#397cbf"));
                    return footerView;
                }
            });


            // The order is ad SDK, then the HTTP client and its background SDK thread, then X5.
            this.initLibraries();

            //初始化okGo
            this.initOkGo();
            //x5
            this.initX5();
        }
    }

    public void initLibraries() {
        TtAdSdkInitializer.initSdk(this);
    }

    public void initCrashReport() {
        // After the first call, repeat calls on the same instance do nothing.
        if (!crashReportInitialized) {
            // The third argument false turns Bugly's debug mode off.
            CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
            crashReportInitialized = true;
        }
    }
}
