/*
 * Tips-ad response model split into a primary group and a spare group, each wrapping its own list
 * of AdConfigBean entries; callers reach the entries through getList() or getSpare() followed by
 * getTipsAd().
 */
package com.zenvefen.weather.advert.bean;

import java.util.List;

public class AdtipsAd {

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
     * Spare group with the same tipsAd shape as ListBean; either group's list stays null until its
     * setter is called, and the setter stores the given list reference as is.
     */
    public static class SpareBean {
        private List<AdConfigBean> tipsAd;

        public List<AdConfigBean> getTipsAd() {
            return tipsAd;
        }

        public void setTipsAd(List<AdConfigBean> tipsAd) {
            this.tipsAd = tipsAd;
        }
    }

    public static class ListBean {

        private List<AdConfigBean> tipsAd;

        public List<AdConfigBean> getTipsAd() {
            return tipsAd;
        }

        public void setTipsAd(List<AdConfigBean> tipsAd) {
            this.tipsAd = tipsAd;
        }

    }
}
