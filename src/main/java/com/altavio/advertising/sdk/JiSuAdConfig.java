/*
 * Holds the settings for one ad request and its screens: identifiers, request count, page and
 * status-bar styling, and the texts and colors of an exit dialog. The outer class is a plain
 * mutable bean of private fields with getters and setters and no checks, so callers read back
 * exactly what was set. The nested Builder keeps its own copy of every field and starts several of
 * them at defaults. Its build() copies each one into a fresh config through the bean's setters. A
 * config made with new rather than the Builder gets none of those defaults.
 */
package com.altavio.advertising.sdk;

import android.text.Spanned;

import java.io.Serializable;

/**
 * 用来设置广告的各种配置
 */
public class JiSuAdConfig implements Serializable {
    /**
     * Fields hold exactly what the setters last received, and nothing is parsed or range-checked.
     * Colors stay strings, ids may be null, and counts or sizes may be zero or negative.
     */
    private String adId;
    /**
     * Starts at 0 on a bare instance but at 1 when the Builder is used.
     */
    private int adNumber;
    private String adType;
    private String adUrl;
    private String appName;
    private int backButton;
    private String cid;
    private String dialogCancelButtonColor;
    private String dialogCancelButtonText;
    private String dialogConfirmButtonColor;
    private String dialogConfirmButtonText;
    private String dialogHint;
    /**
     * Stored separately from dialogHint; no code here derives one from the other.
     */
    private Spanned dialogHtml;
    private String dialogTitle;
    /**
     * The three flags read false on a bare instance; through the Builder, isServiceComm starts
     * true instead.
     */
    private boolean isCallbackCoinReceive;
    private boolean isServiceComm;
    private boolean isStatusBarDrakFont;
    private String mediaId;
    private String motivationToReadTitle;
    private String pid;
    private String titleBackgroundColor;
    private String titleTextColor;
    private String userId;
    /**
     * Width and height are stored as given, with no unit conversion; both are 0 until set.
     */
    private int viewHeight;
    private int viewWidth;

    /**
     * 获取广告ID
     *
     * @return 广告ID
     */
    public String getAdId() {
        return adId;
    }

    /**
     * 获取请求广告的条数
     *
     * @return 请求广告的条数
     */
    public int getAdNumber() {
        return adNumber;
    }

    /**
     * 获取广告的类型
     *
     * @return 广告类型
     */
    public String getAdType() {
        return adType;
    }

    /**
     * 获取广告链接
     *
     * @return 广告链接
     */
    public String getAdUrl() {
        return adUrl;
    }

    /**
     * 获取应用的名称
     *
     * @return 应用名称
     */
    public String getAppName() {
        return appName;
    }

    /**
     * 获取返回按钮的设置
     *
     * @return 返回按钮的设置值
     */
    public int getBackButton() {
        return backButton;
    }

    /**
     * 获取广告的分类ID
     */
    public String getCid() {
        return cid;
    }

    /**
     * 获取退出Dialog的取消按钮颜色
     */
    public String getDialogCancelButtonColor() {
        return dialogCancelButtonColor;
    }

    /**
     * 获取退出Dialog的取消按钮显示文字
     */
    public String getDialogCancelButtonText() {
        return dialogCancelButtonText;
    }

    /**
     * 获取退出Dialog的确定按钮颜色
     */
    public String getDialogConfirmButtonColor() {
        return dialogConfirmButtonColor;
    }

    /**
     * 获取退出Dialog的确定按钮显示文字
     */
    public String getDialogConfirmButtonText() {
        return dialogConfirmButtonText;
    }

    /**
     * 获取退出Dialog的提示语
     */
    public String getDialogHint() {
        return dialogHint;
    }

    /**
     * 获取退出Dialog的提示语(带html彩色字体)
     */
    public Spanned getDialogHtml() {
        return dialogHtml;
    }

    /**
     * 获取退出Dialog的提示标题
     */
    public String getDialogTitle() {
        return dialogTitle;
    }

    /**
     * 获取媒体ID
     *
     * @return 媒体ID
     */
    public String getMediaId() {
        return mediaId;
    }

    /**
     * 获取阅读激励标题
     */
    public String getMotivationToReadTitle() {
        return motivationToReadTitle;
    }

    /**
     * 获取广告ID
     *
     * @return 广告ID
     */
    public String getPid() {
        // Returns pid, which is a field separate from adId even though both getters carry the same
        // description; build() copies the two independently.
        return pid;
    }

    /**
     * 获取标题栏背景颜色
     */
    public String getTitleBackgroundColor() {
        return titleBackgroundColor;
    }

    /**
     * 获取标题栏文字颜色
     */
    public String getTitleTextColor() {
        return titleTextColor;
    }

    /**
     * 获取用户ID
     *
     * @return 用户ID
     */
    public String getUserId() {
        return userId;
    }

    /**
     * 获取广告View的高
     *
     * @return 广告View的高
     */
    public int getViewHeight() {
        return viewHeight;
    }

    /**
     * 获取广告View的宽
     *
     * @return 广告View的宽
     */
    public int getViewWidth() {
        return viewWidth;
    }

    /**
     * 是否回调金币领取
     *
     * @return true 是，false  否
     */
    public boolean isCallbackCoinReceive() {
        return isCallbackCoinReceive;
    }

    /**
     * 获取是否调用服务
     *
     * @return true 调用，false 不调用
     */
    public boolean isServiceComm() {
        return isServiceComm;
    }

    /**
     * 获取阅读页面的状态栏字体颜色
     *
     * @return true 深色字体 false 白色字体
     */
    public boolean isStatusBarDrakFont() {
        return isStatusBarDrakFont;
    }

    /**
     * Each bean setter overwrites its field without checks. build() uses these setters to fill a
     * new instance, so any validation added here would also apply to built configs.
     */
    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdNumber(int adNumber) {
        this.adNumber = adNumber;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setBackButton(int backButton) {
        this.backButton = backButton;
    }

    /**
     * Boolean setters drop the is prefix of their field, matching the bean naming of the isX
     * getters.
     */
    public void setCallbackCoinReceive(boolean callbackCoinReceive) {
        isCallbackCoinReceive = callbackCoinReceive;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setDialogCancelButtonColor(String dialogCancelButtonColor) {
        this.dialogCancelButtonColor = dialogCancelButtonColor;
    }

    public void setDialogCancelButtonText(String dialogCancelButtonText) {
        this.dialogCancelButtonText = dialogCancelButtonText;
    }

    public void setDialogConfirmButtonColor(String dialogConfirmButtonColor) {
        this.dialogConfirmButtonColor = dialogConfirmButtonColor;
    }

    public void setDialogConfirmButtonText(String dialogConfirmButtonText) {
        this.dialogConfirmButtonText = dialogConfirmButtonText;
    }

    public void setDialogHint(String dialogHint) {
        this.dialogHint = dialogHint;
    }

    public void setDialogHtml(Spanned dialogHtml) {
        this.dialogHtml = dialogHtml;
    }

    public void setDialogTitle(String dialogTitle) {
        this.dialogTitle = dialogTitle;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setMotivationToReadTitle(String motivationToReadTitle) {
        this.motivationToReadTitle = motivationToReadTitle;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setServiceComm(boolean serviceComm) {
        isServiceComm = serviceComm;
    }

    public void setStatusBarDrakFont(boolean statusBarDrakFont) {
        isStatusBarDrakFont = statusBarDrakFont;
    }

    public void setTitleBackgroundColor(String titleBackground) {
        this.titleBackgroundColor = titleBackground;
    }

    public void setTitleTextColor(String titleTextColor) {
        this.titleTextColor = titleTextColor;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }

    public void setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
    }

    /**
     * Fluent builder whose setters return this, so calls can be chained. It keeps its own fields,
     * so calling a setter after build() leaves configs already built unchanged.
     */
    public static class Builder {
        private String adId;
        /**
         * Defaults to 1, where a bare JiSuAdConfig starts at 0; setAdNumber accepts any int,
         * including 0 or negatives.
         */
        private int adNumber = 1;
        private String adType;
        private String adUrl;
        private String appName;
        private int backButton;
        private boolean isCallbackCoinReceive;
        private String cid;
        /**
         * Exit-dialog defaults for the button colors and texts, hint and title. Passing null to a
         * setter replaces a default with null rather than falling back to it, since build() copies
         * whatever the field holds.
         */
        private String dialogCancelButtonColor = "#03A9F4";
        private String dialogCancelButtonText = "继续浏览";
        private String dialogConfirmButtonColor = "#333333";
        private String dialogConfirmButtonText = "退出";
        private String dialogHint = "继续浏览新闻，还可以获得更多奖励，您确定要退出吗？";
        /**
         * Has no default, so dialogHtml is null in a built config unless setDialogHtml is called.
         */
        private Spanned dialogHtml;
        private String dialogTitle = "温馨提示";
        private String mediaId;
        private String motivationToReadTitle;
        /**
         * Defaults to true here while a bare config starts false, so a built config only gets
         * false if setServiceComm(false) is called.
         */
        private boolean isServiceComm = true;
        private String pid;
        private boolean isStatusBarDrakFont;
        private String titleBackgroundColor;
        private String titleTextColor;
        private String userId;
        private int viewHeight;
        private int viewWidth;

        /**
         * Creates a new JiSuAdConfig on every call and copies each of the 25 Builder fields once
         * through its setters, so one Builder can produce several configs. For example,
         * setPid("a").build() followed by setPid("b").build() yields two objects whose getPid()
         * returns "a" and "b". A field added to the Builder also needs a line here or it never
         * reaches the config.
         */
        public JiSuAdConfig build() {
            JiSuAdConfig jiSuAdConfig = new JiSuAdConfig();
            jiSuAdConfig.setPid(this.pid);
            jiSuAdConfig.setViewWidth(this.viewWidth);
            jiSuAdConfig.setViewHeight(this.viewHeight);
            jiSuAdConfig.setAdUrl(this.adUrl);
            jiSuAdConfig.setCid(this.cid);
            jiSuAdConfig.setAdNumber(this.adNumber);
            jiSuAdConfig.setMediaId(this.mediaId);
            jiSuAdConfig.setAppName(this.appName);
            jiSuAdConfig.setAdType(this.adType);
            jiSuAdConfig.setUserId(this.userId);
            jiSuAdConfig.setTitleBackgroundColor(this.titleBackgroundColor);
            jiSuAdConfig.setTitleTextColor(this.titleTextColor);
            jiSuAdConfig.setMotivationToReadTitle(this.motivationToReadTitle);
            jiSuAdConfig.setBackButton(this.backButton);
            jiSuAdConfig.setServiceComm(this.isServiceComm);
            jiSuAdConfig.setAdId(this.adId);
            jiSuAdConfig.setDialogTitle(this.dialogTitle);
            jiSuAdConfig.setDialogHint(this.dialogHint);
            jiSuAdConfig.setDialogCancelButtonColor(this.dialogCancelButtonColor);
            jiSuAdConfig.setDialogCancelButtonText(this.dialogCancelButtonText);
            jiSuAdConfig.setDialogConfirmButtonColor(this.dialogConfirmButtonColor);
            jiSuAdConfig.setDialogConfirmButtonText(this.dialogConfirmButtonText);
            jiSuAdConfig.setCallbackCoinReceive(this.isCallbackCoinReceive);
            jiSuAdConfig.setStatusBarDrakFont(this.isStatusBarDrakFont);
            // The Spanned is assigned, not copied, so every config built while the Builder holds
            // that value refers to the same object.
            jiSuAdConfig.setDialogHtml(this.dialogHtml);
            return jiSuAdConfig;
        }

        /**
         * Each Builder setter stores its argument and returns this; calling one twice keeps only
         * the last value.
         */
        public Builder setAdId(String adId) {
            this.adId = adId;
            return this;
        }

        public Builder setAdNumber(int adNumber) {
            this.adNumber = adNumber;
            return this;
        }

        public Builder setAdType(String adType) {
            this.adType = adType;
            return this;
        }

        public Builder setAdUrl(String adUrl) {
            this.adUrl = adUrl;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        /**
         * backButton is an int passed through unchanged; no set of allowed values is checked here.
         */
        public Builder setBackButton(int backButton) {
            this.backButton = backButton;
            return this;
        }

        public Builder setCallbackCoinReceive(boolean isCallbackCoinReceive) {
            this.isCallbackCoinReceive = isCallbackCoinReceive;
            return this;
        }

        public Builder setCid(String cid) {
            this.cid = cid;
            return this;
        }

        public Builder setDialogCancelButtonColor(String dialogCancelButtonColor) {
            this.dialogCancelButtonColor = dialogCancelButtonColor;
            return this;
        }

        public Builder setDialogCancelButtonText(String dialogCancelButtonText) {
            this.dialogCancelButtonText = dialogCancelButtonText;
            return this;
        }

        public Builder setDialogConfirmButtonColor(String dialogConfirmButtonColor) {
            this.dialogConfirmButtonColor = dialogConfirmButtonColor;
            return this;
        }

        public Builder setDialogConfirmButtonText(String dialogConfirmButtonText) {
            this.dialogConfirmButtonText = dialogConfirmButtonText;
            return this;
        }

        public Builder setDialogHint(String dialogHint) {
            this.dialogHint = dialogHint;
            return this;
        }

        public Builder setDialogHtml(Spanned dialogHtml) {
            this.dialogHtml = dialogHtml;
            return this;
        }

        public Builder setDialogTitle(String dialogTitle) {
            this.dialogTitle = dialogTitle;
            return this;
        }

        public Builder setMediaId(String mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        public Builder setMotivationToReadTitle(String motivationToReadTitle) {
            this.motivationToReadTitle = motivationToReadTitle;
            return this;
        }

        public Builder setPid(String pid) {
            this.pid = pid;
            return this;
        }

        public Builder setServiceComm(boolean serviceComm) {
            isServiceComm = serviceComm;
            return this;
        }

        /**
         * Defaults to false and is copied by build(); the read-motivation launch that takes a
         * config also puts it on its intent.
         */
        public Builder setStatusBarDrakFont(boolean statusBarDrakFont) {
            isStatusBarDrakFont = statusBarDrakFont;
            return this;
        }

        //设置标题栏的背景颜色
        public Builder setTitleBackgroundColor(String titleBackgroundColor) {
            this.titleBackgroundColor = titleBackgroundColor;
            return this;
        }

        //设置标题栏文字的颜色
        public Builder setTitleTextColor(String titleTextColor) {
            this.titleTextColor = titleTextColor;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        /**
         * The Builder's view size defaults to 0 like the bare config's, and the value reaches the
         * config unchanged.
         */
        public Builder setViewHeight(int viewHeight) {
            this.viewHeight = viewHeight;
            return this;
        }

        public Builder setViewWidth(int viewWidth) {
            this.viewWidth = viewWidth;
            return this;
        }
    }
}
