/*
 * Hosts a reward-reading ad page in a web view and stops the user from leaving until a reading
 * countdown ends. onCreate reads the launch extras and loads either a plain link or a
 * slot-configured ad. It then styles the title bar and wires the clicks and the web view listener.
 * The web view's callbacks drive the state: onStartCountdown blocks back navigation and starts the
 * timer, or holds it behind a one-time hint dialog. The timer's finish or a load error unblocks
 * back navigation. goWebBack decides whether back navigates or re-shows the hint, using
 * isCallBack, isCountDownEnd and the static flags of JiSuAdReadWebView.
 */
package com.altavio.advertising.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altavio.advertising.R;
import com.altavio.advertising.bonus.RewardRequest;
import com.altavio.advertising.util.NetworkUtil;
import com.altavio.advertising.util.PrefsUtil;
import com.altavio.advertising.util.StatusBarUtil;
import com.altavio.advertising.sdk.JiSuAdConfig;
import com.altavio.advertising.weight.JiSuAdReadDialog;
import com.altavio.advertising.weight.JiSuAdReadWebView;
import com.altavio.advertising.weight.interfaces.OnWebLoadListener;

/**
 * 激励阅读广告web容器界面
 */
public class JiSuAdReadActivity extends Activity {

    /**
     * Intent extra keys read in initView; callers put values under these names when starting this
     * screen.
     */
    public static final String ADVERTISING_WEB_URL = "ADVERTISING_WEB_URL";
    public static final String PID = "PID";
    public static final String CID = "CID";
    public static final String AD_TYPE = "AD_TYPE";
    public static final String TITLE_BACKGROUND_COLOR = "TITLE_BACKGROUND_COLOR";
    public static final String TITLE_TEXT_COLOR = "TITLE_TEXT_COLOR";
    public static final String BACK_BUTTON = "BACK_BUTTON";
    public static final String USER_ID = "USER_ID";
    public static final String IS_CALLBACK_COIN_RECEIVE = "IS_CALLBACK_COIN_RECEIVE";
    public static final String IS_SERVICE_COMM = "IS_SERVICE_COMM";
    public static final String IS_STATUS_BAR_DRAK_FONT = "IS_STATUS_BAR_DRAK_FONT";
    public static final String MOTIVATION_TO_READ_TITLE = "MOTIVATION_TO_READ_TITLE";

    private String mTitleBackgroundColor;
    private String mTitleTextColor;
    private String mMotivationToReadTitle;
    /**
     * Defaults used when the matching extras are absent: service communication on, coin-receive
     * callback off, light status bar font.
     */
    private boolean isServiceComm = true, isCallbackCoinReceive = false,
            isStatusBarDrakFont = false;
    /**
     * True while back navigation is allowed; onStartCountdown clears it, and countDownEnd,
     * onLoadError or goWebBack set it again.
     */
    private boolean isCallBack = true;
    /**
     * Set when the timer finishes or a load fails; goWebBack uses it to re-enable back and clears
     * it once it navigates back.
     */
    private boolean isCountDownEnd = false;
    private JiSuAdReadWebView jsWebview;
    private ImageView jskjIvBack, jskjIvClose;
    private TextView jskjTvTitle, jskjTvCountdown;
    private RelativeLayout jskjRlTitle;
    private JiSuAdReadDialog jiSuAdReadDialog;
    private String mUrl, mPid, mCid, mAdType;
    private int mBackButton;
    /**
     * Static, so the value from the latest launch is shared by every instance; initView overwrites
     * it, with null when the extra is absent.
     */
    public static String mUserId = "";
    private CountDownTimer countDownTimer;

    private OnWebLoadListener onWebLoadListener = new OnWebLoadListener() {

        @Override
        public void onGetHeight(float height) {


        }

        @Override
        public void onOpen() {
        }

        @Override
        public void onGetTitle(String title) {
            //判断是否配置自定义标题
            if (TextUtils.isEmpty(mMotivationToReadTitle)) {
                // The page title is shown only when no custom title was supplied; String.valueOf
                // turns a null title into the text "null".
                jskjTvTitle.setText(String.valueOf(title));
            }
        }

        @Override
        public void onReceivedSslError() {
            // An SSL error is handled like an unsafe network: the exit dialog's only button closes
            // the screen.
            showExitDialog();
        }

        @Override
        public void onLoadError() {
            // Stops any running timer and marks the countdown as ended, so the next back press
            // navigates instead of showing the hint.
            cancelDownTime();
            isCallBack = true;
            isCountDownEnd = true;
            jskjTvCountdown.setText("");
        }

        @Override
        public void onStartCountdown() {
            isCallBack = false;
            jskjTvTitle.setText("");
            // The hint preference defaults to true, so the first countdown shows the dialog and
            // starts the timer only after the user dismisses it; dismissing stores false, so later
            // countdowns start at once.
            boolean showAdReadHint = (boolean) PrefsUtil.getValue(JiSuAdReadActivity.this,
                    "SHOW_AD_READ_HINT", true);
            if (showAdReadHint) {
                showAdReadDialog(true);
            } else {
                countdown();
            }
        }

        @Override
        public void onCountdownHint(String countdownTime) {
            jskjTvCountdown.setText(countdownTime);
        }
    };

    public int getLayoutId() {
        return R.layout.jskj_read_activity_ad_read;
    }

    /**
     * Must run after setContentView because it looks up views; on an unsafe network it skips
     * loading and the report log and shows the exit dialog instead.
     */
    protected void initView() {
        Intent intent = getIntent();
        mUrl = intent.getStringExtra(ADVERTISING_WEB_URL);
        mPid = intent.getStringExtra(PID);
        mCid = intent.getStringExtra(CID);
        mUserId = intent.getStringExtra(USER_ID);
        mAdType = intent.getStringExtra(AD_TYPE);
        isServiceComm = intent.getBooleanExtra(IS_SERVICE_COMM, true);
        mTitleBackgroundColor = intent.getStringExtra(TITLE_BACKGROUND_COLOR);
        mMotivationToReadTitle = intent.getStringExtra(MOTIVATION_TO_READ_TITLE);
        mTitleTextColor = intent.getStringExtra(TITLE_TEXT_COLOR);
        // The default is the black back icon; a caller passing 0 gets the white icon in initData.
        mBackButton = intent.getIntExtra(BACK_BUTTON, R.mipmap.jskj_icon_black_back);
        isCallbackCoinReceive = intent.getBooleanExtra(IS_CALLBACK_COIN_RECEIVE, false);
        isStatusBarDrakFont = intent.getBooleanExtra(IS_STATUS_BAR_DRAK_FONT, false);
        jsWebview = findViewById(R.id.jiSuWebView);
        jskjIvBack = findViewById(R.id.jskj_iv_back);
        jskjIvClose = findViewById(R.id.jskj_iv_close);
        jskjTvTitle = findViewById(R.id.jskj_tv_title);
        jskjRlTitle = findViewById(R.id.jskj_rl_title);
        jskjTvCountdown = findViewById(R.id.jskj_tv_ad_countdown);
        if (!NetworkUtil.isNetworkUnsafe()) {
            loadUrl();
            initAdReportLog();
        } else {
            showExitDialog();
        }
    }

    /**
     * Any exception from the reward log request is swallowed, so a reporting failure does not
     * abort initView.
     */
    private void initAdReportLog() {
        try {
            RewardRequest rewardRequest = new RewardRequest();
            rewardRequest.log(this, mUserId, mPid);
        }catch (Exception e){}
    }

    /**
     * All styling steps share one try, so an invalid color string makes Color.parseColor throw,
     * and the remaining steps, including the back icon, are skipped.
     */
    protected void initData() {
        //初始化设置标题文字
        if (!TextUtils.isEmpty(mMotivationToReadTitle)) {
            jskjTvTitle.setText(mMotivationToReadTitle);
        }
        try {
            //判断是否配置自定义数据
            if (mTitleTextColor != null) {
                jskjTvTitle.setTextColor(Color.parseColor(mTitleTextColor));
                jskjTvCountdown.setTextColor(Color.parseColor(mTitleTextColor));
            } else {
                jskjTvTitle.setTextColor(getResources().getColor(R.color.js_white));
                jskjTvCountdown.setTextColor(getResources().getColor(R.color.js_white));
            }
            if (mTitleBackgroundColor != null) {
                jskjRlTitle.setBackgroundColor(Color.parseColor(mTitleBackgroundColor));
                // The status bar follows the custom title background, with a dark status font only
                // when the caller asked for it.
                StatusBarUtil.setStatusBarColor(this, mTitleBackgroundColor, isStatusBarDrakFont);
            } else {
                StatusBarUtil.setStatusBarColor(this, "#ff8321", false);
                jskjRlTitle.setBackgroundColor(Color.parseColor("#ff8321"));
            }
            if (mBackButton != 0) {
                jskjIvBack.setImageResource(mBackButton);
            } else {
                jskjIvBack.setImageResource(R.mipmap.jskj_icon_white_back);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The back icon and the countdown label both go through goWebBack, so both respect the reading
     * block; the close icon finishes without it.
     */
    private void initEvent() {
        jsWebview.setOnWebLoadListener(onWebLoadListener);
        jskjIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goWebBack();

            }
        });
        //退出广告窗口
        jskjIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        jskjTvCountdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goWebBack();
            }
        });
    }

    private boolean isEmptyUrl() {
        //如果cid 和 pid 都为空 则是直接链接打开
        return TextUtils.isEmpty(mCid) && TextUtils.isEmpty(mPid);
    }

    /**
     * Without cid and pid the raw URL is loaded; otherwise the ad is requested through a config
     * built from the launch extras.
     */
    private void loadUrl() {
        if (isEmptyUrl()) {
            jsWebview.loadURL(mUrl, false);
        } else {
            jsWebview.openAdvertising(new JiSuAdConfig.Builder()
                    .setCid(mCid)
                    .setPid(mPid)
                    .setUserId(mUserId)
                    .setCid(mCid)
                    .setCallbackCoinReceive(isCallbackCoinReceive)
                    .setServiceComm(isServiceComm)
                    .setAdType(mAdType)
                    .build());
        }
    }

    @Override
    public void onBackPressed() {
        // The hardware back key goes through the same gate as the back icon.
        goWebBack();
    }

    /**
     * Example: while the countdown runs, isCallBack is false, isCountDownEnd is false and there is
     * no load error, so the hint dialog opens without starting a new timer. After onFinish both
     * flags are true, so the label is cleared and the web view goes back.
     */
    private void goWebBack() {
        //判断是否是倒计时结束
        if (isCountDownEnd) {
            isCallBack = true;
        }
        //判断是否加载错误
        if (JiSuAdReadWebView.isLoadError) {
            isCallBack = true;
            // Resetting the static error flag means one load error unblocks only this back press.
            JiSuAdReadWebView.isLoadError = false;
        }
        if (isCallBack) {
            if (isCountDownEnd) {
                isCountDownEnd = false;
                jskjTvCountdown.setText("");
            }
            cancelDownTime();
            jsWebview.webBack(JiSuAdReadActivity.this);
            // Restores the custom title, or clears the title when none was supplied.
            jskjTvTitle.setText(mMotivationToReadTitle == null ? "" : mMotivationToReadTitle);
        } else {
            showAdReadDialog(false);
        }
    }

    //倒计时
    private void countdown() {
        // Only one timer exists at a time; a call while a timer is running does nothing.
        if (countDownTimer == null) {
            isCountDownEnd = false;
            //判断countdownTime 是否未获取到值
            if (JiSuAdReadWebView.countdownTime == 0) {
                // The fallback is written back into the shared static, so the hint dialog text
                // shows the same 10 seconds.
                JiSuAdReadWebView.countdownTime = 10;
            }
            // For 10 seconds the timer runs 10500 ms; the first tick reports about 10500
            // remaining, and integer division shows 10 rather than 9.
            countDownTimer = new CountDownTimer(JiSuAdReadWebView.countdownTime * 1000 + 500, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // A load error during the countdown ends it early without setting the success
                    // flag.
                    if (!JiSuAdReadWebView.isLoadError) {
                        int currSecond = (int) (millisUntilFinished / 1000);
                        if (currSecond != 0) {
                            jskjTvCountdown.setText(Html.fromHtml(
                                    "<font color =#ff0000>" + currSecond + "秒</font>后可返回"));
                        }
                    } else {
                        countDownEnd();
                    }
                }

                @Override
                public void onFinish() {
                    // Only a full run sets the shared readAdSuccess flag.
                    JiSuAdReadWebView.readAdSuccess = true;
                    countDownEnd();
                }
            }.start();
        }
    }

    /**
     * Called from onTick on a load error or from onFinish; it releases the timer so countdown()
     * can create a new one, and it re-enables back navigation.
     */
    private void countDownEnd() {
        jskjTvCountdown.setText("可返回");
        countDownTimer.cancel();
        countDownTimer = null;
        isCallBack = true;
        isCountDownEnd = true;
    }

    /**
     * A null-safe cancel used by load errors, back navigation and onDestroy.
     */
    private void cancelDownTime() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * The dialog is created once and reused, but the cancel listener is replaced on each call, so
     * isCountdown reflects the latest caller; dismissing always stores the hint as seen.
     */
    private void showAdReadDialog(boolean isCountdown) {
        if (jiSuAdReadDialog == null) {
            jiSuAdReadDialog = new JiSuAdReadDialog(this);
        }
        jiSuAdReadDialog.setCancelClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jiSuAdReadDialog.dismiss();
                PrefsUtil.putValue(JiSuAdReadActivity.this, "SHOW_AD_READ_HINT", false);
                if (isCountdown) {
                    countdown();
                }
            }
        });
        jiSuAdReadDialog.showDialog(new JiSuAdConfig.Builder()
                .setDialogHtml(
                        Html.fromHtml("需要滚动广告页面并阅读<font color =#ff0000>" + JiSuAdReadWebView.countdownTime + "秒</font>完成任务才可返回"))
                .setDialogCancelButtonText("我知道了").setDialogCancelButtonColor("#ffffff").build());
    }

    /**
     * Builds a new dialog on each call; its only button closes the screen.
     */
    private void showExitDialog() {
        JiSuAdReadDialog jiSuAdReadDialog = new JiSuAdReadDialog(this);
        jiSuAdReadDialog.setCancelClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        jiSuAdReadDialog.showDialog(new JiSuAdConfig.Builder().setDialogHint("网络异常！存在不安全网络环境，请切换网络重试。")
                .setDialogCancelButtonText("关闭页面").setDialogCancelButtonColor("#ffffff")
                .build());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before initView's view lookups, and initView must come before
        // initData, which reads the extras initView stores.
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared load-error flag so a later instance does not start in the error state,
        // then restores the status bar and releases the web view and timer.
        JiSuAdReadWebView.isLoadError = false;
        StatusBarUtil.resetStatusBar();
        jsWebview.clearWebView();
        cancelDownTime();
    }

}
