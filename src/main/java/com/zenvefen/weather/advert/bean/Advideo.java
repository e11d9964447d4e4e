/*
 * Video-ad response model with the same primary and spare layout as the tips-ad model, but each
 * group exposes its AdConfigBean list through getVideo() and setVideo().
 */
package com.zenvefen.weather.advert.bean;

import java.util.List;

public class Advideo {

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
     * Holds the fallback video list; getVideo returns whatever reference setVideo stored, or null
     * if it was never set.
     */
    public static class SpareBean {
        private List<AdConfigBean> video;

        public List<AdConfigBean> getVideo() {
            return video;
        }

        public void setVideo(List<AdConfigBean> video) {
            this.video = video;
        }

    }

    public static class ListBean {

        private List<AdConfigBean> video;

        public List<AdConfigBean> getVideo() {
            return video;
        }

        public void setVideo(List<AdConfigBean> video) {
            this.video = video;
        }

    }
}
