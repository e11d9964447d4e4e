/*
 * Application class that, in the main process only, builds the shared OkHttp client for OkGo,
 * initialises the key-value store, and starts a looper thread that sets up the map, ad,
 * browser-core, pull-to-refresh and analytics SDKs. The local database and the initAppModules ad
 * SDK are initialised in every process. attachBaseContext, which runs before onCreate, records a
 * cold-start mark in the main process only. getAppContext and getInstance return fields that are
 * set only in the main process, so they stay null in any other process.
 */
package com.zenvefen.weather.application;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.handmark.pulltorefresh.library.WeatherRefreshHeaderView;
import com.altavio.advertising.sdk.JiSuSdk;
import com.zenvefen.weather.adsdk.TtAdSdkInitializer;
import com.zenvefen.weather.http.TlsSocketFactory;
import com.zenvefen.weather.util.DeviceUtils;
import com.zenvefen.weather.util.UmengUtils;
import com.zenvefen.weather.util.MmkvPreferences;
import com.zenvefen.weather.util.StartTimeStore;
import com.qq.e.comm.managers.GDTADManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.BallPulseFooter;
import com.tencent.bugly.Bugly;
import com.tencent.mmkv.MMKV;
import com.tencent.smtt.sdk.QbSdk;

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
	 * Set together with instance, and only in the main process.
	 */
	private static Context appContext;
	private static LeakCanaryApplication instance;

	/**
	 * Makes initBugly a one-time call per application instance.
	 */
	private boolean buglyInited = false;

	// 系统默认的证书校验
	final X509TrustManager trustManager = defaultTrustManager();

	@Override
	public void onCreate() {
		super.onCreate();

		// Runs in every process, before the main-process check.
		LitePal.initialize(this);

		/*判断是否为主进程,是就进行初始化*/
		initOnMainProcess();

		initAppModules();
	}


	private void initOnMainProcess() {
		// The main process is the one whose name equals the package name, ignoring case. A null
		// name counts as not main, and the same test is repeated in isMainProcess.
		String processName = DeviceUtils.getProcessName(this, android.os.Process.myPid());
		if (processName != null && processName.equalsIgnoreCase(getPackageName())) {
			appContext = getApplicationContext();
			instance = this;

			// The first screen reads the key-value store and asks OkGo for the ad config on the
			// main thread, so both are ready before onCreate returns.
			//okhttp的初始化和相关配置
			initHttpClient();
			/* MMKV 数据存储 */
			MMKV.initialize(this);
			MmkvPreferences.getInstance();

			//异步初始化
			initSdksAsync();
		}
	}

	/**
	 * Takes the first X509TrustManager from the default-algorithm factory initialised with a null
	 * keystore, which selects the system certificates. It returns null if there is none or if the
	 * factory throws.
	 */
	private static X509TrustManager defaultTrustManager() {
		try {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			factory.init((KeyStore) null);
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					return (X509TrustManager) manager;
				}
			}
		} catch (GeneralSecurityException e) {
			Log.e("OkHttpTLSCompat", "Default trust manager unavailable", e);
		}
		return null;
	}

	//okhttp的初始化和相关配置
	private void initHttpClient(){
		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		//log相关
		HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OkGo");
		// Print level NONE means the interceptor logs no request or response details.
		loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.NONE);//log打印级别，决定了log显示的详细程度
		loggingInterceptor.setColorLevel(Level.INFO);//log颜色级别，决定了log在控制台显示的颜色
		builder.addInterceptor(loggingInterceptor);
		//超时时间设置为20秒
		builder.readTimeout(20000L, TimeUnit.MILLISECONDS);      //全局的读取超时时间
		builder.writeTimeout(20000L, TimeUnit.MILLISECONDS);     //全局的写入超时时间
		builder.connectTimeout(20000L, TimeUnit.MILLISECONDS);   //全局的连接超时时间
		// Requests always go direct and ignore any system proxy.
		builder.proxy(Proxy.NO_PROXY);

		// cache(null) gives the OkHttp client no disk cache of its own.
		builder.followRedirects(true)
				.followSslRedirects(true)
				.retryOnConnectionFailure(true)
				.cache(null);


		Log.e("OkHttpTLSCompat", "Error while setting TLS 1.2,start");
		// Only on API 16 to 21, TLS 1.2 is enabled through the wrapping socket factory paired with
		// the system trust manager. Connection specs are tried in order: modern TLS limited to
		// 1.2, then compatible TLS, then cleartext. A failure is logged, and configuration stops
		// at the step that threw.
		if (Build.VERSION.SDK_INT >= 16 && Build.VERSION.SDK_INT < 22) {
			Log.e("OkHttpTLSCompat", "Error " + Build.VERSION.SDK_INT);
			try {
				SSLContext sc = SSLContext.getInstance("TLSv1.2");
				sc.init(null, null, null);
				builder.sslSocketFactory(new TlsSocketFactory(sc.getSocketFactory()),trustManager);

				ConnectionSpec cs = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS).
						tlsVersions(TlsVersion.TLS_1_2)
						.build();

				List<ConnectionSpec> specs = new ArrayList<>();
				specs.add(cs);
				specs.add(ConnectionSpec.COMPATIBLE_TLS);
				specs.add(ConnectionSpec.CLEARTEXT);

				builder.connectionSpecs(specs);
			} catch (Exception e) {
				Log.e("OkHttpTLSCompat", "Error while setting TLS 1.2", e);
			}
		}

		// 使用OKGo进行初始化-----------------------------------------
		OkGo.getInstance()
				.init(this)                              //必须调用初始化
				.setOkHttpClient(builder.build())   //必须调用初始化
				.setCacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)//全局统一的缓存模式
				.setRetryCount(1);                               //全局统一的请求重试次数
	}

	// 异步处理第三方SDK初始化
	private void initSdksAsync() {
		// This runs off the main thread, so the map SDK and the ad SDKs may not be ready when
		// onCreate returns. Code on the main thread must not assume they are.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Gives this thread its own looper for SDK calls that need one. Looper.loop at the
				// end blocks the thread for as long as that looper runs.
				Looper.prepare();

				SDKInitializer.initialize(LeakCanaryApplication.this);
				SDKInitializer.setCoordType(CoordType.BD09LL);

				//初始化广点通广告
				GDTADManager.getInstance().initWith(LeakCanaryApplication.this, "YOUR_GDT_APP_ID");
				//腾讯浏览器SDK初始化
				initX5Environment();
				/* 初始化下拉刷新 */
				SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
					@NonNull
					@Override
					public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
						// Each new refresh header sets its layout's header height to 65, parsed as
						// a float.
						layout.setHeaderHeight(Float.valueOf("65"));
						return new WeatherRefreshHeaderView(context);
					}
				});


				SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
					@NonNull
					@Override
					public RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout) {
						BallPulseFooter footer = new BallPulseFooter(context);
						// The footer dots use one colour whether idle or animating.
						footer.setNormalColor(Color.parseColor("#397cbf"));
						footer.setAnimatingColor(Color.parseColor("#397cbf"));
						return footer;
					}
				});

				/*-- 统计部分 --*/
				String channelName = getChannelName(LeakCanaryApplication.this);
				UmengUtils.recordEvent(LeakCanaryApplication.this, channelName);
				//初始化JiSuSdk
				JiSuSdk.initSdkEnvironment(LeakCanaryApplication.this);


				Looper.loop();
			}
		}).start();

	}


	public void initBugly() {
		if (!buglyInited) {
			Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
			buglyInited = true;
		}
	}


	/**
	 * 初始化业务模块
	 */
	public void initAppModules() {
		// Called from onCreate in every process, not only the main one.
		TtAdSdkInitializer.initSdk(this);
	}

	/*
		* 取得APPContext
		*/
	public static Context getAppContext() {
		return appContext;
	}

	public static LeakCanaryApplication getInstance() {
		return instance;
	}


	/**
	 * 得到渠道名 -- 为容错， 默认值为 "appUpdate"
	 */
	public static String getChannelName(Context context) {
		// Returns appUpdate for a null context or a package that is not found. A missing
		// UMENG_CHANNEL key makes getString return null.
		if (context == null) {
			return "appUpdate";
		}
		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			return appInfo.metaData.getString("UMENG_CHANNEL");
		} catch (PackageManager.NameNotFoundException e) {
			return "appUpdate";
		}
	}



	/*---------------X5浏览器SDK------------------*/
	private void initX5Environment() {
		// x5内核初始化接口
		QbSdk.initX5Environment(getApplicationContext(), preInitCallback);
	}

	/**
	 * Both pre-init callbacks ignore their results.
	 */
	private QbSdk.PreInitCallback preInitCallback = new QbSdk.PreInitCallback() {

		public void onCoreInitFinished() {
		}

		public void onViewInitFinished(boolean bIsX5Core) {
		}
	};


	@Override
	protected void attachBaseContext(Context base) {
		// Runs before onCreate, so the cold-start mark is taken before any of the init work;
		// MultiDex.install comes after it.
		super.attachBaseContext(base);

		if (isMainProcess()) {
			StartTimeStore.record("cold_start");
		}
		MultiDex.install(this);
	}

	private boolean isMainProcess() {
		// Same process-name test as initOnMainProcess; a null name means not main.
		String processName = DeviceUtils.getProcessName(this, android.os.Process.myPid());
		if (processName == null || !processName.equalsIgnoreCase(getPackageName())) {
			return false;
		}
		return true;
	}
}
