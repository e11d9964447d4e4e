/*
 * Carries an ad configuration payload. On top of whatever BaseBean holds, it wraps one ListBean
 * whose twelve lists each collect AdConfigBean entries for one ad kind, such as start, insertAD,
 * fullVideo or feeds. All access is plain get and set with no checks, so every list stays null
 * until it is set. A nested IconADBean describes icon ad attributes, but no field here is declared
 * with that type.
 */
package com.zenvefen.weather.advert.bean;

import com.zenvefen.weather.bean.articles.BaseBean;

import java.util.List;

/**
 * 功能说明：广告配置bean
 */

public class AdBean extends BaseBean{

    /**
     * Null until setList is called; callers must check it before reaching the lists.
     */
    private ListBean list;

    public ListBean getList() {
        return list;
    }

    public void setList(ListBean list) {
        this.list = list;
    }

    /**
     * Getters return the stored list itself rather than a copy, so a caller's changes to it show
     * up in this bean.
     */
    public static class ListBean {
        private List<AdConfigBean> start;
        private List<AdConfigBean> insertAD;
        private List<AdConfigBean> fullVideo;
        private List<AdConfigBean> feeds;
        private List<AdConfigBean> act;
        /**
         * act and act02 are separate lists, and setting one leaves the other untouched; video and
         * video02 behave the same way.
         */
        private List<AdConfigBean> act02;
        private List<AdConfigBean> webviewUrl;
        private List<AdConfigBean> tipsAd;
        private List<AdConfigBean> video;
        private List<AdConfigBean> video02;
        private List<AdConfigBean> fullFeeds;
        /**
         * Typed as AdConfigBean like the other lists, not as IconADBean.
         */
        private List<AdConfigBean> iconAD;


        public List<AdConfigBean> getAct() {
            return act;
        }

        public List<AdConfigBean> getAct02() {
            return act02;
        }

        public List<AdConfigBean> getFeeds() {
            return feeds;
        }

        public List<AdConfigBean> getFullFeeds() {
            return fullFeeds;
        }

        public List<AdConfigBean> getFullVideo() {
            return fullVideo;
        }

        public List<AdConfigBean> getIconAD() {
            return iconAD;
        }

        public List<AdConfigBean> getInsertAD() {
            return insertAD;
        }

        public List<AdConfigBean> getStart() {
            return start;
        }

        public List<AdConfigBean> getTipsAd() {
            return tipsAd;
        }

        public List<AdConfigBean> getVideo() {
            return video;
        }

        public List<AdConfigBean> getVideo02() {
            return video02;
        }

        public List<AdConfigBean> getWebviewUrl() {
            return webviewUrl;
        }

        public void setAct(List<AdConfigBean> act) {
            this.act = act;
        }

        public void setAct02(List<AdConfigBean> act02) {
            this.act02 = act02;
        }

        public void setFeeds(List<AdConfigBean> feeds) {
            this.feeds = feeds;
        }

        public void setFullFeeds(List<AdConfigBean> fullFeeds) {
            this.fullFeeds = fullFeeds;
        }

        public void setFullVideo(List<AdConfigBean> fullVideo) {
            this.fullVideo = fullVideo;
        }

        public void setIconAD(List<AdConfigBean> iconAD) {
            this.iconAD = iconAD;
        }

        public void setInsertAD(List<AdConfigBean> insertAD) {
            this.insertAD = insertAD;
        }

        public void setStart(List<AdConfigBean> start) {
            this.start = start;
        }

        public void setTipsAd(List<AdConfigBean> tipsAd) {
            this.tipsAd = tipsAd;
        }

        public void setVideo(List<AdConfigBean> video) {
            this.video = video;
        }

        public void setVideo02(List<AdConfigBean> video02) {
            this.video02 = video02;
        }

        public void setWebviewUrl(List<AdConfigBean> webviewUrl) {
            this.webviewUrl = webviewUrl;
        }

        /**
         * Holds icon ad settings. maskRatio is kept as a String, so any numeric use needs parsing
         * by the caller.
         */
        public static class IconADBean {
            private String maskRatio;
            private List<String> position;
            private String type;
            /**
             * config is a wildcard list, so its elements come out as Object and need casting
             * before use.
             */
            private List<?> config;

            public List<?> getConfig() {
                return config;
            }

            public void setConfig(List<?> config) {
                this.config = config;
            }

            public String getMaskRatio() {
                return maskRatio;
            }

            public void setMaskRatio(String maskRatio) {
                this.maskRatio = maskRatio;
            }

            public List<String> getPosition() {
                return position;
            }

            public void setPosition(List<String> position) {
                this.position = position;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }
}
