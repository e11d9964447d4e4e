/*
 * Configuration in two holders, list and spare, each carrying one start list of AdConfigBean read
 * through getStart and setStart. Everything is null until set.
 */
package com.zenvefen.weather.advert.bean;

import java.util.List;

public class Adstart {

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
         * Same shape and accessor names as ListBean below, but a distinct type.
         */
        private List<AdConfigBean> start;

        public List<AdConfigBean> getStart() {
            return start;
        }

        public void setStart(List<AdConfigBean> start) {
            this.start = start;
        }
    }

    public static class ListBean {
        /**
         * Separate from the spare list; filling one does not fill the other.
         */
        private List<AdConfigBean> start;

        public List<AdConfigBean> getStart() {
            return start;
        }

        public void setStart(List<AdConfigBean> start) {
            this.start = start;
        }
    }
}
