/*
 * Feed ad configuration in two holders, list and spare, where each keeps one AdConfigBean list in
 * a field called feeds03. Nothing is checked or defaulted, so every level may be null.
 */
package com.zenvefen.weather.advert.bean;

import java.util.List;

public class Adfeeds03 {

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
         * The accessors read and write feeds03 under the shared names getFeeds and setFeeds,
         * matching the other feed config classes.
         */
        private List<AdConfigBean> feeds03;

        public List<AdConfigBean> getFeeds() {
            return feeds03;
        }

        public void setFeeds(List<AdConfigBean> feeds03) {
            this.feeds03 = feeds03;
        }
    }

    public static class ListBean {
        /**
         * Has its own list, separate from the spare copy; no code here copies one into the other.
         */
        private List<AdConfigBean> feeds03;

        public List<AdConfigBean> getFeeds() {
            return feeds03;
        }

        public void setFeeds(List<AdConfigBean> feeds03) {
            this.feeds03 = feeds03;
        }
    }
}
