/*
 * Describes one ad inside a slot: its id, type and style, the action and content objects, and
 * tracking URL fields, three kept as lists (curl, turl, vurl) and two as single strings (eurl,
 * furl). It only stores and returns references, so any part may be null when absent.
 */
package com.altavio.advertising.bean;

import java.util.ArrayList;

public class BannerInfoAdEntity {
    private BannerActionAdEntity ad_action;

    private BannerContentAdEntity ad_content;

    private String ad_id;

    /**
     * Unlike its neighbours this field is camelCase, so a mapper that goes by field names expects
     * the key adType.
     */
    private String adType;

    /**
     * Getters return this same list, not a copy, so a caller that adds or removes entries changes
     * the ad's own data.
     */
    private ArrayList<String> curl;

    private String eurl;

    private String furl;

    private String style;

    private ArrayList<String> turl;

    private ArrayList<String> vurl;

    public String getAdType() {
        return adType;
    }

    public BannerActionAdEntity getAd_action() {
        return ad_action;
    }

    public BannerContentAdEntity getAd_content() {
        return ad_content;
    }

    public String getAd_id() {
        return ad_id;
    }

    public ArrayList<String> getCurl() {
        return curl;
    }

    public String getEurl() {
        return eurl;
    }

    public String getFurl() {
        return furl;
    }

    public String getStyle() {
        return style;
    }

    public ArrayList<String> getTurl() {
        return turl;
    }

    public ArrayList<String> getVurl() {
        return vurl;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setAd_action(BannerActionAdEntity ad_action) {
        this.ad_action = ad_action;
    }

    public void setAd_content(BannerContentAdEntity ad_content) {
        this.ad_content = ad_content;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public void setCurl(ArrayList<String> curl) {
        this.curl = curl;
    }

    public void setEurl(String eurl) {
        this.eurl = eurl;
    }

    public void setFurl(String furl) {
        this.furl = furl;
    }

    public void setStyle(String style) {
        this.style = style;
    }


    public void setTurl(ArrayList<String> turl) {
        this.turl = turl;
    }

    public void setVurl(ArrayList<String> vurl) {
        this.vurl = vurl;
    }
}
