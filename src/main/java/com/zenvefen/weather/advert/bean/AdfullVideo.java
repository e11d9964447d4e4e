/*
 * Splits the configuration into list and spare holders, each with one fullVideo list of
 * AdConfigBean. Unlike the feed classes, the accessors are named getFullVideo and setFullVideo,
 * matching the field. All values stay null until set.
 */
package com.zenvefen.weather.advert.bean;

import java.util.List;

/**
 * 功能说明 >>>> 全屏视频广告配置
 */

public class AdfullVideo {

    private ListBean list;
    /**
     * Null until setSpare is called; readers must check it before asking for its list.
     */
    private SpareBean spare;

    public ListBean getList() {
        return list;
    }

    public SpareBean getSpare() {
        return spare;
    }

    public void setList(ListBean list) {
        this.list = list;
    }

    public void setSpare(SpareBean spare) {
        this.spare = spare;
    }

    public static class SpareBean {
        /**
         * Same element type as AdBean.ListBean's fullVideo list, so either source yields
         * AdConfigBean entries.
         */
        private List<AdConfigBean> fullVideo;

        public List<AdConfigBean> getFullVideo() {
            return fullVideo;
        }

        public void setFullVideo(List<AdConfigBean> fullVideo) {
            this.fullVideo = fullVideo;
        }
    }

    public static class ListBean {
        /**
         * Separate from the spare holder's list; each is set on its own.
         */
        private List<AdConfigBean> fullVideo;

        public List<AdConfigBean> getFullVideo() {
            return fullVideo;
        }

        public void setFullVideo(List<AdConfigBean> fullVideo) {
            this.fullVideo = fullVideo;
        }
    }
}
