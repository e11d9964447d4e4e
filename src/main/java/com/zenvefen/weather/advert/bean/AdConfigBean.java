package com.zenvefen.weather.advert.bean;

/**
 * 功能说明：单个广告位配置（广告配置接口 list / spare 里每个数组的元素）
 * <p>
 * type: the ad network or kind of entry ("csj", "gdt", "kuaishou", "image", "videoContent");
 * config: the parameters of the slot.
 */
public class AdConfigBean {

    private String type;
    private ConfigBean config;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ConfigBean getConfig() {
        return config;
    }

    public void setConfig(ConfigBean config) {
        this.config = config;
    }

    @Override
    public String toString() {
        return "AdConfigBean{type=" + type + ", config=" + config + "}";
    }

    /**
     * adId: the network's slot id; adType: "NativeExpressAd" for the express insert path;
     * width/height: size keys compared as text ("1.78" and "1" select the tall layout);
     * image/url/title: picture, link and title of an activity (act/act02/iconAD/webviewUrl) entry.
     */
    public static class ConfigBean {
        private String adId;
        private String adType;
        private String width;
        private String height;
        private String image;
        private String url;
        private String title;

        public String getAdId() {
            return adId;
        }

        public void setAdId(String adId) {
            this.adId = adId;
        }

        public String getAdType() {
            return adType;
        }

        public void setAdType(String adType) {
            this.adType = adType;
        }

        public String getWidth() {
            return width;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public String toString() {
            return "ConfigBean{adId=" + adId + ", adType=" + adType + ", width=" + width + ", height=" + height
                    + ", image=" + image + ", url=" + url + ", title=" + title + "}";
        }
    }
}
