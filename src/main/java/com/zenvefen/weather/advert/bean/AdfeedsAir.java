/*
 * Holds feed ad configuration in two holders, list and spare, each with one AdConfigBean list
 * stored as airFeeds. Plain accessors only, so any level may be null.
 */
package com.zenvefen.weather.advert.bean;

import java.util.List;

public class AdfeedsAir {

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
         * Kept as airFeeds but read through getFeeds, so this holder can be read like every other
         * feed config holder.
         */
        private List<AdConfigBean> airFeeds;

        public List<AdConfigBean> getFeeds() {
            return airFeeds;
        }

        public void setFeeds(List<AdConfigBean> airFeeds) {
            this.airFeeds = airFeeds;
        }
    }

    public static class ListBean {
        /**
         * Holds its own airFeeds list, unrelated to the spare holder's list.
         */
        private List<AdConfigBean> airFeeds;

        public List<AdConfigBean> getFeeds() {
            return airFeeds;
        }

        public void setFeeds(List<AdConfigBean> airFeeds) {
            this.airFeeds = airFeeds;
        }
    }
}
