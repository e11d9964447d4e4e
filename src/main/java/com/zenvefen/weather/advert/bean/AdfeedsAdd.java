/*
 * Feed ad configuration split into list and spare holders, each with one AdConfigBean list kept in
 * a field named addFeeds. There are no defaults, so null checks are needed at every level.
 */
package com.zenvefen.weather.advert.bean;

import java.util.List;

public class AdfeedsAdd {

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
         * Field named addFeeds behind the generic getFeeds and setFeeds names, the same accessor
         * pair used by the other feed config classes.
         */
        private List<AdConfigBean> addFeeds;

        public List<AdConfigBean> getFeeds() {
            return addFeeds;
        }

        public void setFeeds(List<AdConfigBean> addFeeds) {
            this.addFeeds = addFeeds;
        }
    }

    public static class ListBean {
        /**
         * Independent of SpareBean's list; each must be set separately.
         */
        private List<AdConfigBean> addFeeds;

        public List<AdConfigBean> getFeeds() {
            return addFeeds;
        }

        public void setFeeds(List<AdConfigBean> addFeeds) {
            this.addFeeds = addFeeds;
        }
    }
}
