/*
 * Shows an ad or any web page in a JiSuWebView, with a title bar and back and close buttons.
 * onCreate sets the layout. initView reads the extras, finds the views, wires the listeners and
 * records whether the X5 extension is available. initData then loads either the slot's ad or the
 * given URL. The global action listener gets open on the first page open and close on destroy, and
 * close is sent only after open.
 */
package com.altavio.advertising.ui;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.gyf.immersionbar.ImmersionBar;
import com.altavio.advertising.R;
import com.altavio.advertising.sdk.JiSuAdConfig;
import com.altavio.advertising.sdk.JiSuAdResultManager;
import com.altavio.advertising.util.PrefsUtil;
import com.altavio.advertising.util.StatusBarUtil;
import com.altavio.advertising.weight.JiSuWebView;
import com.altavio.advertising.weight.interfaces.OnWebLoadListener;

/**
 * 浏览器界面
 */
public class JiSuBrowserActivity extends Activity {
    public static final String ADVERTISING_WEB_URL = "ADVERTISING_WEB_URL";
    public static final String INITIAL_SCALE_NUMBER = "INITIAL_SCALE_NUMBER";
    public static final String PID = "PID";
    public static final String CID = "CID";
    public static final String AD_TYPE = "AD_TYPE";
    public static final String AD_ID = "AD_ID";

    private String url;
    private String mPid, mCid, mAdType, mAdId;
    private int scaleNumber;
    /**
     * Limits the open callback to one per screen, and makes onDestroy send close only when open
     * was sent.
     */
    private boolean isOpen = false;

    private JiSuWebView jsWebview;

    private TextView jskjTvDownTime, jskjTvTitle;

    private ImageView jskjIvBack, jskjIvClose;


    private OnWebLoadListener onWebLoadListener = new OnWebLoadListener() {

        @Override
        public void onGetHeight(float height) {

        }

        @Override
        public void onOpen() {
            if (isOpen)
                return;
            isOpen = true;
            if (JiSuAdResultManager.getOnJiSuActionListener() != null) {
                JiSuAdResultManager.getOnJiSuActionListener().open();
            }
        }

        @Override
        public void onGetTitle(String title) {
            // Unlike the read screen, every page title replaces the title text.
            jskjTvTitle.setText(title);
        }

        @Override
        public void onReceivedSslError() {

        }

        @Override
        public void onLoadError() {

        }

        @Override
        public void onStartCountdown() {

        }

        @Override
        public void onCountdownHint(String countdownTime) {

        }
    };

    /**
     * Must run after setContentView; it also calls initEvent, so onCreate does not wire events
     * separately.
     */
    protected void initView() {
        // The title bar styling through ImmersionBar runs only on API 23 and above. Older versions keep the
        // default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ImmersionBar immersionBar = ImmersionBar.with(this);
            immersionBar.statusBarColorInt(ContextCompat.getColor(this, R.color.js_white));
            immersionBar.fitsSystemWindows(true);
            immersionBar.statusBarDarkFont(true, 0.2f);
            immersionBar.init();
        }
        url = getIntent().getStringExtra(ADVERTISING_WEB_URL);
        // Defaults to 100 when the caller passes no scale.
        scaleNumber = getIntent().getIntExtra(INITIAL_SCALE_NUMBER, 100);
        mPid = getIntent().getStringExtra(PID);
        mCid = getIntent().getStringExtra(CID);
        mAdType = getIntent().getStringExtra(AD_TYPE);
        mAdId = getIntent().getStringExtra(AD_ID);
        jsWebview = findViewById(R.id.jiSuWebView);
        jsWebview.setLoadType(JiSuWebView.LOAD_URL);
        jskjTvDownTime = findViewById(R.id.jskj_tv_down_time);
        jskjIvBack = findViewById(R.id.jskj_iv_back);
        jskjIvClose = findViewById(R.id.jskj_iv_close);
        jskjTvTitle = findViewById(R.id.jskj_tv_title);
        initEvent();
        // Stores under INITIALIZE_SUCCESS whether the web view reports an X5 extension.
        PrefsUtil.putValue(this, "INITIALIZE_SUCCESS", jsWebview.getX5WebViewExtension() != null);
    }

    private void initEvent() {
        // Tags the web view with this screen's type before the listener is attached.
        jsWebview.setViewType(JiSuWebView.JI_SU_BROWSER_ACTIVITY);
        jsWebview.setOnWebLoadListener(onWebLoadListener);
        jskjIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goWebBack();
            }
        });
        jskjIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        goWebBack();
    }

    private void goWebBack() {
        // There is no reading gate here: back always goes to the web view's own back handling.
        jsWebview.webBack(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
        initData();

    }

    public int getLayoutId() {
        return R.layout.jskj_activity_ad_browser;
    }

    protected void initData() {
        // The ad type and id are passed to the web view before any load starts.
        jsWebview.setAdType(mAdType);
        jsWebview.setAdId(mAdId);
        // Opened with a slot and no page (JiSuAdNavigation.openAdvertising / openCidAdDetail): the
        // slot's ad page.
        if (TextUtils.isEmpty(url) && !TextUtils.isEmpty(mPid)) {
            jsWebview.openAdvertising(new JiSuAdConfig.Builder().setCid(mCid).setPid(mPid).setAdType(mAdType).build());
            return;
        }
        // Otherwise the given URL loads directly, even when a pid is also present.
        jsWebview.loadURL(url, false);
    }

    @Override
    protected void onDestroy() {
        // The close callback is sent before super.onDestroy and before the web view is cleared.
        if (isOpen && JiSuAdResultManager.getOnJiSuActionListener() != null) {
            JiSuAdResultManager.getOnJiSuActionListener().close();
        }
        super.onDestroy();
        if (jsWebview != null) {
            jsWebview.clearWebView();
        }
        StatusBarUtil.resetStatusBar();
    }
}
