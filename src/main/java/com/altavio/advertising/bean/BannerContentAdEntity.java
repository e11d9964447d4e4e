/*
 * Plain data holder for the displayable content of one ad: up to three images, each with a URL
 * plus _h, _w and _t fields, along with title, source, links, site fields and timestamps. Every
 * field is a String with a matching getter and setter and no checks, so anything never set stays
 * null. The constants name the content layouts: 1 to 3 for the large, small and three-image
 * C-named layouts, and 4, 5 and 34 for the matching D-named ones.
 */
package com.altavio.advertising.bean;

public class BannerContentAdEntity {
    /**
     * 资讯类型(1-大图，2-小图，3-三图)
     */
    public static final String LARGER_IMAGE_C__BANNER_AD = "1";//大图
    public static final String SMALL_IMAGE_C_BANNER_AD = "2";//小图
    public static final String THREE_IMAGE_C_BANNER_AD = "3";//三图
    /**
     * The D codes are not a sequence: three-image is 34, not 6, so compare against each constant
     * by value and never compute a code from another.
     */
    public static final String LARGER_IMAGE_D__BANNER_AD = "4";

    public static final String SMALL_IMAGE_D_BANNER_AD = "5";
    public static final String THREE_IMAGE_D_BANNER_AD = "34";

    /**
     * Times are kept as raw strings; no format is imposed or checked here.
     */
    private String create_time;
    /**
     * Kept only as text; isDownload in BannerActionAdEntity decides downloads from the action and
     * does not read this field.
     */
    private String download_type;
    /**
     * Each image uses four parallel fields (URL, _h, _w, _t); height and width are Strings, so any
     * layout math must parse them and handle null or non-numeric values.
     */
    private String img_1;
    private String img_1_h;
    private String img_1_t;
    private String img_1_w;
    private String img_2;
    private String img_2_h;
    private String img_2_t;
    private String img_2_w;
    private String img_3;
    private String img_3_h;
    private String img_3_t;
    private String img_3_w;
    private String origin_url;
    private String publish_time;
    private String scheme;
    private String search_id;
    private String site_id;
    private String site_type;
    private String site_url;
    private String source;
    /**
     * A free string here; nothing in this class ties it to the layout constants above.
     */
    private String style;
    private String title;

    public String getCreate_time() {
        return create_time;
    }

    public String getDownload_type() {
        return download_type;
    }

    public String getImg_1() {
        return img_1;
    }

    /**
     * Returns the raw string; Integer.parseInt on a null or empty value throws
     * NumberFormatException, so callers check before converting.
     */
    public String getImg_1_h() {
        return img_1_h;
    }

    public String getImg_1_t() {
        return img_1_t;
    }

    public String getImg_1_w() {
        return img_1_w;
    }

    public String getImg_2() {
        return img_2;
    }

    public String getImg_2_h() {
        return img_2_h;
    }

    public String getImg_2_t() {
        return img_2_t;
    }

    public String getImg_2_w() {
        return img_2_w;
    }

    public String getImg_3() {
        return img_3;
    }

    public String getImg_3_h() {
        return img_3_h;
    }

    public String getImg_3_t() {
        return img_3_t;
    }

    public String getImg_3_w() {
        return img_3_w;
    }

    public String getOrigin_url() {
        return origin_url;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public String getScheme() {
        return scheme;
    }

    public String getSearch_id() {
        return search_id;
    }

    public String getSite_id() {
        return site_id;
    }

    public String getSite_type() {
        return site_type;
    }

    public String getSite_url() {
        return site_url;
    }

    public String getSource() {
        return source;
    }

    public String getStyle() {
        return style;
    }

    public String getTitle() {
        return title;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setDownload_type(String download_type) {
        this.download_type = download_type;
    }

    /**
     * Setters store the value as given, with no trimming or validation, so an empty string and
     * null stay different states for callers to tell apart.
     */
    public void setImg_1(String img_1) {
        this.img_1 = img_1;
    }

    public void setImg_1_h(String img_1_h) {
        this.img_1_h = img_1_h;
    }

    public void setImg_1_t(String img_1_t) {
        this.img_1_t = img_1_t;
    }

    public void setImg_1_w(String img_1_w) {
        this.img_1_w = img_1_w;
    }

    public void setImg_2(String img_2) {
        this.img_2 = img_2;
    }

    public void setImg_2_h(String img_2_h) {
        this.img_2_h = img_2_h;
    }

    public void setImg_2_t(String img_2_t) {
        this.img_2_t = img_2_t;
    }

    public void setImg_2_w(String img_2_w) {
        this.img_2_w = img_2_w;
    }

    public void setImg_3(String img_3) {
        this.img_3 = img_3;
    }

    public void setImg_3_h(String img_3_h) {
        this.img_3_h = img_3_h;
    }

    public void setImg_3_t(String img_3_t) {
        this.img_3_t = img_3_t;
    }

    public void setImg_3_w(String img_3_w) {
        this.img_3_w = img_3_w;
    }

    public void setOrigin_url(String origin_url) {
        this.origin_url = origin_url;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public void setSearch_id(String search_id) {
        this.search_id = search_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public void setSite_type(String site_type) {
        this.site_type = site_type;
    }

    public void setSite_url(String site_url) {
        this.site_url = site_url;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
