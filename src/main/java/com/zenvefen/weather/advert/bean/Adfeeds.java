/*
 * Wraps two containers of feed ad configuration, list and spare, each holding one list of
 * AdConfigBean entries. Both start null and have only plain accessors, so readers must null-check
 * each level.
 */
package com.zenvefen.weather.advert.bean;

import java.util.List;

public class Adfeeds {

    private ListBean list;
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

    /**
     * Same shape as ListBean but a separate type, so one cannot be passed where the other is
     * expected.
     */
    public static class SpareBean {
        private List<AdConfigBean> feeds;

        public List<AdConfigBean> getFeeds() {
            return feeds;
        }

        public void setFeeds(List<AdConfigBean> feeds) {
            this.feeds = feeds;
        }
    }

    public static class ListBean {
        private List<AdConfigBean> feeds;

        public List<AdConfigBean> getFeeds() {
            return feeds;
        }

        public void setFeeds(List<AdConfigBean> feeds) {
            this.feeds = feeds;
        }
    }
}
