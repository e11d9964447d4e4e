/*
 * Top of the ad response: a list of slots, each carrying its own ads, null until set.
 */
package com.altavio.advertising.bean;

import java.util.ArrayList;

public class BannerAdEntity extends BaseEntity {

    private ArrayList<BannerSlotAdEntity> slot_ad;

    public ArrayList<BannerSlotAdEntity> getSlot_ad() {
        return slot_ad;
    }

    public void setSlot_ad(ArrayList<BannerSlotAdEntity> slot_ad) {
        this.slot_ad = slot_ad;
    }
}
