/*
 * Serves as the base for swipe-back activities and wraps each subclass layout in the shared
 * activity_base frame that holds a configurable title bar. onCreate sets that frame, makes the
 * status bar transparent, then calls intentData, initView, initData and initEvent in that order.
 * initView inflates getLayoutId() into root_layout. The title helpers look views up lazily, and
 * several of them depend on setTitleBar having assigned those views first. Resume and pause are
 * reported to UmengUtils, and a reusable progress dialog routes its dismissal to onDismissDialog.
 */
package com.zenvefen.weather.base;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvefen.weather.R;
import com.zenvefen.weather.util.DisplayUtil;
import com.zenvefen.weather.util.StatusBarUtils;
import com.zenvefen.weather.util.UmengUtils;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public abstract class BaseActivity extends SwipeBackActivity {

    /**
     * Stored in onCreate before the hooks run, so intentData and initView can read it.
     */
    protected Bundle savedInstanceState;
    protected View layoutView;
    /**
     * One static slot shared by every instance. Each initView overwrites it and each onDestroy
     * nulls it, so it points at the most recently initialized activity's root only until any
     * instance is destroyed.
     */
    public static RelativeLayout rlLayout;
    public Context mContext;
    /**
     * Stays 0 until the layout listener in getTitleHeight has fired once.
     */
    protected int titleHeight;
    protected TextView tvTitle, tvRightText, tvLeftText;
    protected RelativeLayout rlTitle;
    protected FrameLayout flLeftBack, flRightGo;
    private LinearLayout llLayout, vBar;
    protected ProgressBar pbLoad;
    private ProgressDialog progressDialog;

    /**
     * Paging state for subclasses: it starts at page 1 with 20 items per page.
     */
    protected int pageNumber = 1;
    protected int pageSize = 20;
    protected boolean isLoadMore = false; // 加载更多
    protected boolean isNextPage = true;
    protected boolean isInstance = true;// 是否是首次进入

    protected String mBackdata;
    protected String mCityName;
    protected String mLlTude;
    protected String mStreet;

    private ImageView iv_right;

    /**
     * Whether the page can be closed by swiping it away; a subclass sets it to false in initView
     * to keep the page in place.
     */
    protected boolean canFinish = true;

    public BaseActivity() {
    }

    /**
     * The returned layout is inflated into root_layout inside the shared frame, not set as the
     * content view.
     */
    public abstract int getLayoutId();

    /**
     * handler处理接受消息
     *
     * @param msg
     */
    protected static void handleMessages(Message msg) {
    }

    /**
     * 相应返回键事件
     */
    public void onLeftClick() {
    }

    /**
     * An empty hook that subclasses may override to receive data of any type.
     */
    public void setFunctionsForFragment(Object data) {
    }

    /**
     * 关闭dialog回调
     */
    protected void onDismissDialog() {
    }

    /**
     * 获取头部高度
     */
    protected void getTitleHeight() {
        // Looks the title up lazily in case setTitleBar and initView have not assigned it yet.
        if (rlTitle == null) {
            rlTitle = findViewById(R.id.title);
        }
        ViewTreeObserver observer = rlTitle.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Reads the height after the first layout pass, then removes the listener so it is
                // measured only once. Reading titleHeight earlier gives 0.
                titleHeight = rlTitle.getMeasuredHeight();
                rlTitle.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    // 取消dialog
    protected void hideDialog() {
        // Does nothing if showDialog was never called.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * 隐藏头部topBar
     */
    protected void hideTitle() {
        // vBar is assigned only in initView, so this needs onCreate to have run it.
        vBar.setVisibility(View.GONE);
    }

    /**
     * 初始化控件
     */
    public void initView() {
        // A subclass that overrides this must call super so that mContext, layoutView and the
        // title references exist. mContext is set first because the inflate below uses it.
        mContext = this;
        rlLayout = findViewById(R.id.root_layout);
        rlTitle = findViewById(R.id.title);
        vBar = findViewById(R.id.v_bar);

        // 将布局动态插入到根布局
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Inflating with a null parent drops the XML root's layout params, so MATCH_PARENT params
        // are set explicitly to fill root_layout.
        layoutView = View.inflate(mContext, getLayoutId(), null);
        layoutView.setLayoutParams(lp);

        rlLayout.addView(layoutView);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved before the hooks so they can reach it without a parameter.
        this.savedInstanceState = savedInstanceState;
        // Must precede the hooks, because initView looks up root_layout, title and v_bar in this
        // frame.
        setContentView(R.layout.activity_base);
        StatusBarUtils.setStatusBarTransparent(this);
        // Sizes ll_layout to the status bar height under the now transparent bar.
        StatusBarUtils.setViewHeightToStatusBar(this, findViewById(R.id.ll_layout));
        intentData();
        initView();
        initData();
        initEvent();
        // Checked after all four hooks, so a subclass may clear canFinish in any of them.
        if (!canFinish) {
            setSwipeBackEnable(false);
        }
    }


    /**
     * 获取Intent 数据
     */
    public void intentData() {
    }

    /**
     * 初始化数据
     */
    public void initData() {
    }

    /**
     * 初始化事件
     */
    public void initEvent() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with trackPause in onPause for page-duration tracking.
        UmengUtils.trackResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtils.trackPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        StatusBarUtils.release(mContext);
        // Clears the shared static slot, even when another instance assigned it.
        rlLayout = null;
        // Runs after super.onDestroy and uses rlTitle as the view to hide the keyboard from.
        DisplayUtil.hideSoftKeyboard(mContext, rlTitle);
    }

    /**
     * 设置头部标题和是否显示左右按钮
     *
     * @param isHidden     是否显示头部，true:隐藏, false:显示
     * @param titleText    title标题内容
     * @param leftText     左按钮文字
     * @param rightText    右按钮文字
     * @param leftResIcon  左按钮icon
     * @param rightResIcon 右按钮icon
     * @param listener     设置右按钮监听回调事件(null:为右按钮不设置监听)
     */
    @SuppressLint("NewApi")
    protected void setTitleBar(boolean isHidden, String titleText, final String leftText, String rightText, int leftResIcon, int rightResIcon, View.OnClickListener listener) {

        // When isHidden is true, only rlTitle is hidden. It must already be assigned by initView.
        if (!isHidden) {
            pbLoad = findViewById(R.id.pb_msg_back);
            // tvTitle is looked up only here and only for a non-null title. setTitleText,
            // setTextTitleColor and setTitelRightDrawable rely on it.
            if (titleText != null) {
                tvTitle = findViewById(R.id.comple_tvtext_title);
                tvTitle.setText(titleText);
            }
            // Three cases. Icon plus text puts the icon left of the text with 12 px padding. Text
            // alone gets wrap width and 30 px margins. An icon alone becomes the view's
            // background.
            if (leftResIcon != 0 || leftText != null) {
                tvLeftText = findViewById(R.id.comple_tv_left);
            }
            // 判断两者都有可能添加
            if (leftResIcon != 0 && leftText != null) {
                Drawable drawable = getResources().getDrawable(leftResIcon);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvLeftText.setCompoundDrawables(drawable, null, null, null);
                tvLeftText.setCompoundDrawablePadding(12);
                tvLeftText.setGravity(Gravity.CENTER);
                tvLeftText.setText(leftText);
                tvLeftText.setBackgroundResource(0);
            } else if (leftText != null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.leftMargin = 30;
                params.rightMargin = 30;
                tvLeftText.setGravity(Gravity.CENTER);
                tvLeftText.setLayoutParams(params);
                tvLeftText.setText(leftText);
                tvLeftText.setBackgroundResource(0);
            } else if (leftResIcon != 0) {
                tvLeftText.setBackground(getResources().getDrawable(leftResIcon));
            }
            // 右边icon或者内容
            if (rightResIcon != 0 || rightText != null) {
                tvRightText = findViewById(R.id.comple_tv_right);
                iv_right = findViewById(R.id.iv_right_go);
            }
            if (rightText != null && rightResIcon != 0) {
                Drawable drawable = getResources().getDrawable(rightResIcon);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvRightText.setCompoundDrawables(drawable, null, null, null);
                tvRightText.setCompoundDrawablePadding(3);
                tvRightText.setText(rightText);
            } else if (rightText != null) {
                tvRightText.setText(rightText);
            } else if (rightResIcon != 0) {
                iv_right.setImageResource(rightResIcon);
                tvRightText.setVisibility(View.GONE);
            }
            flLeftBack = findViewById(R.id.fl_left_back);
            // Always wired while the bar is shown. onLeftClick runs and then finish() follows, so
            // an override cannot keep the page open.
            flLeftBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLeftClick();
                    finish();
                }
            });
            // 一般此处点击右按钮事件会重写
            if (listener != null) {
                flRightGo = findViewById(R.id.fl_right_go);
                flRightGo.setOnClickListener(listener);
            }
        } else {
            rlTitle.setVisibility(View.GONE);
        }
    }

    /**
     * 设置头部title
     *
     * @param text
     */
    public void setTitleText(String text) {
        // A null text is ignored. tvTitle must have been assigned by setTitleBar.
        if (text != null) {
            tvTitle.setText(text);
        }
    }

    /**
     * 设置头部道背景颜色
     *
     * @param resColor
     */
    public void setTitleBackground(int resColor) {
        // Zero is ignored. The same resource colours both the title and the status-bar strip so
        // they match.
        if (resColor != 0) {
            rlTitle.setBackgroundResource(resColor);
            vBar.setBackgroundResource(resColor);
        }
    }

    /**
     * 设置头部右按钮文字颜色
     *
     * @param hexString
     */
    public void setTextRightColor(String hexString) {
        if (hexString != null) {
            // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException
            // for an unparseable string.
            tvRightText.setTextColor(Color.parseColor(hexString));
        }
    }

    public void setTextLeftColor(int resColor) {
        // tvLeftText is assigned only when setTitleBar got a left text or icon.
        tvLeftText.setTextColor(getResources().getColor(resColor));
    }

    public void setTextRightColor(int resColor) {
        tvRightText.setTextColor(getResources().getColor(resColor));
    }

    public void setTextTitleColor(int resColor) {
        tvTitle.setTextColor(getResources().getColor(resColor));
    }

    /*
     * title后面添加的图标
     */
    public void setTitelRightDrawable(int resIcon) {
        // Places the icon to the right of the title text with 3 px padding.
        Drawable drawable = getResources().getDrawable(resIcon);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvTitle.setCompoundDrawables(null, null, drawable, null);
        tvTitle.setCompoundDrawablePadding(3);
    }


    /**
     * title右边背景
     */
    public void setRightBackground(String rightText, int rightResIcon) {
        // The text branch runs last, so with both text and icon the text is shown and iv_right is
        // hidden. An empty string with icon 0 passes the outer check, but neither branch runs and
        // nothing changes.
        if (rightText != null || rightResIcon != 0) {
            if (tvRightText == null) {
                tvRightText = findViewById(R.id.comple_tv_right);
            }
            if (iv_right == null) {
                iv_right = findViewById(R.id.iv_right_go);
            }
            if (rightResIcon != 0) {
                iv_right.setVisibility(View.VISIBLE);
                iv_right.setImageResource(rightResIcon);
                tvRightText.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(rightText)) {
                tvRightText.setVisibility(View.VISIBLE);
                tvRightText.setText(rightText);
                iv_right.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 显示dialog
     *
     * @param message
     */
    protected void showDialog(String message) {
        // Created once and reused. Every later dismissal calls onDismissDialog.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    onDismissDialog();
                }
            });
        }
        progressDialog.setCanceledOnTouchOutside(false);
        if (TextUtils.isEmpty(message)) {
            // Applies to both null and empty messages.
            message = "正在加载中,请稍后...";
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    /**
     * 显示头部topBar
     */
    protected void showTitle() {
        // Like hideTitle, this needs vBar from initView.
        vBar.setVisibility(View.VISIBLE);
    }

    /**
     * 进入制定的Activity,不传递参数
     *
     * @param cls
     */
    public void startActivity(Class<?> cls) {
        Intent intent = new Intent(mContext, cls);
        startActivity(intent);
    }

    /**
     * 进入制定的Activity,传递值，通过Intent
     *
     * @param cls
     * @param bundle
     */
    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(mContext, cls);
        // Copies the bundle's entries into the intent's extras.
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void setTextTitleColor(int resColor, boolean isVisiable) {
        // Only ever shows tv_title_img and never hides it.
        if (isVisiable) {
            View view = findViewById(R.id.tv_title_img);
            view.setVisibility(View.VISIBLE);
        }
        tvTitle.setTextColor(getResources().getColor(resColor));
    }
}
