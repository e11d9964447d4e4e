/*
 * Holds an ad's click action and classifies the ad as a download or not.
 */
package com.altavio.advertising.bean;

public class BannerActionAdEntity {
    private String action;

    public String getAction() {
        return action;
    }

    //action为tab时不是下载类型
    public boolean isDownload() {
        // The literal comes first, so a null action does not throw and counts as a download.
        if ("tab".equals(getAction())) {
            return false;
        } else {
            return true;
        }
    }

    public void setAction(String action) {
        this.action = action;
    }

}
