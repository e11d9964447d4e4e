/*
 * Gives AppCompat activities the same frame and title-bar setup as BaseActivity, without
 * swipe-back, the progress dialog or the paging fields. onCreate runs intentData, initView,
 * initData and initEvent in order, then calls ActivityHelper.init with the fully built activity.
 * initView inflates getLayoutId() into root_layout, and setTitleBar configures the title, left and
 * right buttons. Unlike BaseActivity, the left button here only calls onLeftClick and does not
 * finish the activity.
 */
package com.zenvefen.weather.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvefen.weather.R;
import com.zenvefen.weather.util.DisplayUtil;
import com.zenvefen.weather.util.StatusBarUtils;
import com.zenvefen.weather.util.UmengUtils;
import com.zenvefen.weather.util.helper.ActivityHelper;

public abstract class BaseActivity2 extends AppCompatActivity {

    protected View layoutView;
    /**
     * Static and shared across instances. initView sets it and onDestroy nulls it.
     */
    public static RelativeLayout rootLayout;
    public Context mContext;
    protected TextView tvTitle, tvRightText, tvLeftText;
    protected RelativeLayout rlTitle;
    protected FrameLayout flLeftBack, flRightGo;
    private ImageView ivRight;

    /**
     * The layout is inflated into root_layout inside activity_base, not set as the content view.
     */
    public abstract int getLayoutId();

    /**
     * 相应返回键事件
     */
    public void onLeftClick() {
    }

    /**
     * 初始化控件
     */
    public void initView() {
        // Overrides must call super, because layoutView and rlTitle are assigned only here.
        mContext = this;
        rootLayout = findViewById(R.id.root_layout);
        rlTitle = findViewById(R.id.title);
        LinearLayout vBar = findViewById(R.id.v_bar);
        // 将布局动态插入到根布局
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A null parent drops the XML root's layout params, so MATCH_PARENT params are applied
        // explicitly.
        layoutView = View.inflate(mContext, getLayoutId(), null);
        layoutView.setLayoutParams(lp);
        rootLayout.addView(layoutView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the hooks, since initView finds its views in this frame.
        setContentView(R.layout.activity_base);
        StatusBarUtils.setStatusBarTransparent(this);
        StatusBarUtils.setViewHeightToStatusBar(this, findViewById(R.id.ll_layout));
        intentData();
        initView();
        initData();
        initEvent();
        // Runs after every hook, so it sees the activity with its subclass views already in place.
        ActivityHelper.init(this);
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
        // Clears the shared slot even if another instance set it.
        rootLayout = null;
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

        // When hidden, rlTitle must already have been assigned by initView.
        if (!isHidden) {
            ProgressBar pbLoad = findViewById(R.id.pb_msg_back);
            if (titleText != null) {
                // The only assignment of tvTitle, made only for a non-null title.
                tvTitle = findViewById(R.id.comple_tvtext_title);
                tvTitle.setText(titleText);
            }
            // Left button cases: icon plus text puts the icon beside the text with 12 px padding,
            // text alone gets 30 px margins, and an icon alone becomes the background.
            if (leftResIcon != 0 || leftText != null) {
                tvLeftText = findViewById(R.id.comple_tv_left);
            }
            // 判断两者都有可能添加
            if (leftResIcon != 0 && leftText != null) {
                Drawable drawable = getResources().getDrawable(leftResIcon);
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
                ivRight = findViewById(R.id.iv_right_go);
            }
            // With text and icon, the icon is drawn inside the text view. An icon alone uses
            // ivRight and hides the text.
            if (rightText != null && rightResIcon != 0) {
                Drawable drawable = getResources().getDrawable(rightResIcon);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvRightText.setCompoundDrawables(drawable, null, null, null);
                tvRightText.setCompoundDrawablePadding(3);
                tvRightText.setText(rightText);
            } else if (rightText != null) {
                tvRightText.setText(rightText);
            } else if (rightResIcon != 0) {
                ivRight.setImageResource(rightResIcon);
                tvRightText.setVisibility(View.GONE);
            }
            flLeftBack = findViewById(R.id.fl_left_back);
            // Only onLeftClick runs here, so a subclass must override it to close or navigate
            // back.
            flLeftBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLeftClick();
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

}
