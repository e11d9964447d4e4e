/*
 * Shows a single banner express ad on demand. Tapping the banner button re-runs SDK setup, clears
 * the container and requests one ad. The first ad returned gets an interaction listener and is
 * then rendered, and only a successful render puts its view into the container. The ad-native
 * handle is built once in onCreate and reused by every load, while a separate download listener
 * maps app-download progress to button labels.
 */
package com.zenvefen.weather.activities.weather;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.zenvefen.weather.R;
import com.zenvefen.weather.adsdk.TtAdSdkInitializer;
import com.zenvefen.weather.util.ToastUtil;

import java.util.List;

public class TestTTActivity extends AppCompatActivity {
    private FrameLayout bannerContainer;
    private TTAdNative adNative;
    private TTNativeExpressAd expressAd;
    private Context appContext;
    private Button downloadButton;
    private Button actionButton;

    /**
     * Ignores clicks from any view other than the banner button, then requests a banner for the
     * fixed code id string.
     */
    private final View.OnClickListener downloadClickListener = view -> {
        if (view.getId() == R.id.btn_banner_download) {
            loadBannerAd("YOUR_BANNER_CODE_ID") ;
        }
    } ;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner);
        appContext = this.getApplicationContext();
        bannerContainer = findViewById(R.id.banner_container);
        downloadButton = findViewById(R.id.btn_banner_download);
        downloadButton.setText("展示原生BANNER广告");
        downloadButton.setOnClickListener(downloadClickListener);
        // The ad native is created once here and reused by loadBannerAd, so this must run before
        // any click can trigger a load.
        adNative = TtAdSdkInitializer.getAdManager().createAdNative(this);
        TtAdSdkInitializer.getAdManager().requestPermissionIfNecessary(this);
    }

    private long renderStartTime;

    private void loadBannerAd(String codeId) {
        // Each load re-runs SDK initialization and the permission request before building the
        // slot.
        TtAdSdkInitializer.initSdk(this);
        TtAdSdkInitializer.getAdManager().requestPermissionIfNecessary(this);
        // Clearing first means a failed load leaves the container empty rather than still showing
        // the previous banner.
        bannerContainer.removeAllViews();
        // Asks for exactly one ad, with deep links allowed and an express view size of 300 by 100.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId).setSupportDeepLink(true).setAdCount(1).setExpressViewAcceptedSize(300, 100).build();
        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                ToastUtil.showShortToast(TestTTActivity.this, "load error : " + code + ", " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result is dropped silently, with no toast.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                expressAd = ads.get(0);
                // The carousel interval is 30 * 1000 = 30000 milliseconds.
                expressAd.setSlideIntervalTime(30 * 1000);
                // The listener is set before render() so the render success or failure callback
                // has a receiver.
                bindExpressAd(expressAd);
                expressAd.render();
            }
        });
    }

    private void bindExpressAd(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                ToastUtil.showShortToast(appContext, "广告被点击");
            }

            @Override
            public void onAdShow(View view, int type) {
                ToastUtil.showShortToast(appContext, "广告展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - renderStartTime));
                ToastUtil.showShortToast(appContext, msg + " code:" + code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("ExpressView", "render suc:" + (System.currentTimeMillis() - renderStartTime));
                // Clearing again before adding keeps at most one rendered banner view in the
                // container.
                bannerContainer.removeAllViews();
                bannerContainer.addView(view);
            }
        });
        if (ad.getInteractionType() != 4) return;

    }

    /**
     * 下载监听器
     */
    private final TTAppDownloadListener downloadListener = new TTAppDownloadListener() {
        // Every callback here changes the label only when actionButton is non-null, so a null
        // button turns all of them into no-ops.
        @Override
        public void onIdle() {
            if (actionButton != null) {
                actionButton.setText("开始下载");
            }
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            if (actionButton != null) {
                // A non-positive total shows 0 percent and avoids dividing by zero; otherwise
                // integer math truncates, so 333 of 1000 bytes shows 33.
                if (totalBytes <= 0L) {
                    actionButton.setText("下载中 percent: " + 0);
                } else {
                    actionButton.setText("下载中 percent: " + (currBytes * 100) / totalBytes);
                }
            }
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            if (actionButton != null) {
                // Same percentage rule as the active state, so 512 of 2048 bytes shows 25.
                if (totalBytes <= 0L) {
                    actionButton.setText("下载暂停 percent: " + 0);
                } else {
                    actionButton.setText("下载暂停 percent: " + (currBytes * 100) / totalBytes);
                }
            }
        }

        @Override
        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            if (actionButton != null) {
                actionButton.setText("重新下载");
            }
        }

        @Override
        public void onInstalled(String fileName, String appName) {
            if (actionButton != null) {
                actionButton.setText("点击打开");
            }
        }

        @Override
        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            if (actionButton != null) {
                actionButton.setText("点击安装");
            }
        }
    };

}
