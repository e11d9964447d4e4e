/*
 * Two holders, list and spare, that each carry one AdConfigBean list in a field named maxFeeds.
 * Nothing is initialised, so callers must null-check both the holder and the list.
 */
package com.zenvefen.weather.advert.bean;

import java.util.List;

public class AdfeedsMax {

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
         * The maxFeeds field sits behind the shared getFeeds and setFeeds names, so callers see no
         * difference from the other feed configs.
         */
        private List<AdConfigBean> maxFeeds;

        public List<AdConfigBean> getFeeds() {
            return maxFeeds;
        }

        public void setFeeds(List<AdConfigBean> maxFeeds) {
            this.maxFeeds = maxFeeds;
        }
    }

    public static class ListBean {
        /**
         * Separate from the spare list; setting one leaves the other as it was.
         */
        private List<AdConfigBean> maxFeeds;

        public List<AdConfigBean> getFeeds() {
            return maxFeeds;
        }

        public void setFeeds(List<AdConfigBean> maxFeeds) {
            this.maxFeeds = maxFeeds;
        }
    }
}
