/*
 * Groups the ads served for one slot id; the list is stored as given and may be null or empty, so
 * check it before indexing.
 */
package com.altavio.advertising.bean;

import java.util.ArrayList;

public class BannerSlotAdEntity {

    private ArrayList<BannerInfoAdEntity> ad;

    private String slot_id;

    public ArrayList<BannerInfoAdEntity> getAd() {
        return ad;
    }

    public String getSlot_id() {
        return slot_id;
    }

    public void setAd(ArrayList<BannerInfoAdEntity> ad) {
        this.ad = ad;
    }

    public void setSlot_id(String slot_id) {
        this.slot_id = slot_id;
    }
}
