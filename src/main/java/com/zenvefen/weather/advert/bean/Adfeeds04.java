/*
 * Two-level feed ad configuration whose inner lists live in fields named feeds04. Both the outer
 * holders and the lists stay null until set, since there are only plain accessors.
 */
package com.zenvefen.weather.advert.bean;

import java.util.List;

public class Adfeeds04 {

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

    public static class SpareBean {
        /**
         * Stored under feeds04 but exposed through getFeeds and setFeeds, so readers of one feed
         * class can read this one in the same way.
         */
        private List<AdConfigBean> feeds04;

        public List<AdConfigBean> getFeeds() {
            return feeds04;
        }

        public void setFeeds(List<AdConfigBean> feeds04) {
            this.feeds04 = feeds04;
        }
    }

    public static class ListBean {
        /**
         * Set on its own; filling the spare holder leaves this list unchanged.
         */
        private List<AdConfigBean> feeds04;

        public List<AdConfigBean> getFeeds() {
            return feeds04;
        }

        public void setFeeds(List<AdConfigBean> feeds04) {
            this.feeds04 = feeds04;
        }
    }
}
