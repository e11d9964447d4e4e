/*
 * Base activity that puts every screen inside one shared frame (common_activity_base) with a
 * transparent status bar and a placeholder view sized to the status bar height. onCreate calls
 * preInit, initContentView, initWidgets and initData in that order, so subclasses override the
 * empty hooks and supply only getLayoutId. initContentView inflates that layout into the shared
 * content area. onResume and onPause report to UmengUtils. contentLayout is static, so it is
 * shared by all instances: each initContentView overwrites it and onDestroy sets it to null.
 */
package com.zenvefen.weather.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.zenvefen.weather.R;
import com.zenvefen.weather.util.DisplayUtil;
import com.zenvefen.weather.util.UmengUtils;
import com.zenvefen.weather.util.StatusBarUtils;

/**
 * @title: Activity基类(无滑动)
 */
public abstract class BaseNoSwipeBackActivity extends AppCompatActivity {

    /**
     * Context
     */
    public Context context;

    /**
     * 内容布局
     */
    public static RelativeLayout contentLayout;

    /**
     * 头布局
     */
    protected RelativeLayout titleLayout;

    /**
     * activity内容布局
     */
    protected View contentView;

    /**
     * 通知栏占位布局
     */
    private LinearLayout barLayout;

    /**
     * 页面下标
     */
    protected int pageIndex = 1;

    /**
     * 每页数量
     */
    protected int pageSize = 20;

    /**
     * 数据是否已经在加载中
     */
    protected boolean isLoading = false;

    /**
     * 是否需要显示标题栏（默认显示）
     */
    protected boolean showTitle = true;

    protected Bundle savedInstanceState;

    /**
     * 是否第一次加载
     */
    protected boolean isFirstLoad = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the hooks called later in onCreate can read restored state; it is null on a
        // fresh launch.
        this.savedInstanceState = savedInstanceState;
        setContentView(R.layout.common_activity_base);
        StatusBarUtils.setStatusBarTransparent(this);
        StatusBarUtils.setViewHeightToStatusBar(this, findViewById(R.id.view_bar));

        // Order matters: contentView only exists after initContentView, so initWidgets and
        // initData can look up child views in it, while preInit runs before any layout lookup.
        preInit();
        initContentView();
        initWidgets();
        initData();
    }

    /**
     * 布局
     */
    public abstract int getLayoutId();

    /**
     * 初始化之前
     */
    public void preInit() {

    }

    /**
     * 初始化视图
     */
    public void initContentView() {
        // onDestroy passes this context to StatusBarUtils and DisplayUtil, so it depends on this
        // method having run.
        context = this;

        // 基础布局
        contentLayout = findViewById(R.id.rl_layout);
        titleLayout = findViewById(R.id.rl_title);
        barLayout = findViewById(R.id.v_bar);

        // 内容布局
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Inflated with a null parent, so the layout's root layout parameters are not applied;
        // match-parent parameters are set on the next line instead.
        contentView = View.inflate(context, getLayoutId(), null);
        contentView.setLayoutParams(params);

        contentLayout.addView(contentView);
    }

    /**
     * 初始化控件
     */
    public void initWidgets() {

    }

    /**
     * 初始化数据
     */
    public void initData() {

    }

    /**
     * 隐藏标题栏
     */
    protected void hideTitleBar() {
        // Only the v_bar placeholder is set to GONE; titleLayout stays visible.
        barLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        StatusBarUtils.release(context);
        // Clears the static reference set in initContentView so the destroyed activity's view tree
        // is not held.
        contentLayout = null;

        // 销毁的时候强制关闭软键盘
        DisplayUtil.hideSoftKeyboard(context, titleLayout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with trackPause in onPause so that each visible period of the activity is
        // reported.
        UmengUtils.trackResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtils.trackPause(this);
    }

}
