/*
 * Second video-ad response model with primary and spare groups of AdConfigBean lists; both groups
 * use the accessor pair getVideo02 and setVideo02, so callers read either group the same way.
 */
package com.zenvefen.weather.advert.bean;

import java.util.List;

public class Advideo02 {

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
        private List<AdConfigBean> video02;

        public List<AdConfigBean> getVideo02() {
            return video02;
        }

        public void setVideo02(List<AdConfigBean> video02) {
            this.video02 = video02;
        }
    }

    public static class ListBean {
        // The primary list arrives under the "video" key, the spare one under "video02"
        private List<AdConfigBean> video;

        /**
         * The accessor name differs from the field here: getVideo02 and setVideo02 read and write
         * the field named video.
         */
        public List<AdConfigBean> getVideo02() {
            return video;
        }

        public void setVideo02(List<AdConfigBean> video) {
            this.video = video;
        }
    }
}
