/*
 * Configuration in two holders, list and spare, each with one insertAD list of AdConfigBean,
 * accessed through getInsertAD and setInsertAD. There are no defaults, so each level may be null.
 */
package com.zenvefen.weather.advert.bean;

import java.util.List;

public class AdinsertAD {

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
         * Field name and accessor names match here, unlike the feed classes, which all use
         * getFeeds.
         */
        private List<AdConfigBean> insertAD;

        public List<AdConfigBean> getInsertAD() {
            return insertAD;
        }

        public void setInsertAD(List<AdConfigBean> insertAD) {
            this.insertAD = insertAD;
        }
    }

    public static class ListBean {
        /**
         * Has its own list; no code in this class copies it from the spare holder or into it.
         */
        private List<AdConfigBean> insertAD;

        public List<AdConfigBean> getInsertAD() {
            return insertAD;
        }

        public void setInsertAD(List<AdConfigBean> insertAD) {
            this.insertAD = insertAD;
        }
    }
}
