/*
 * Loads a list of express banner ads and turns each returned ad entry into a view. The constructor
 * stores its arguments and then, if a config is present, starts an asynchronous request through
 * BannerAdParser. The callback walks every slot and every ad in it, and appends a
 * JiSuExpressCAdView for each to adViews. It then reports once through the listener: onAdShow if
 * any view was built, onAdFail otherwise. getListBannerView hands out that same list, so it stays
 * empty until the callback has filled it.
 */
package com.altavio.advertising.impl;

import android.content.Context;
import android.view.View;

import com.altavio.advertising.bean.BannerAdEntity;
import com.altavio.advertising.bean.BannerInfoAdEntity;
import com.altavio.advertising.bean.BannerSlotAdEntity;
import com.altavio.advertising.banner.BannerAdParser;
import com.altavio.advertising.http.callback.AdResponseCallback;
import com.altavio.advertising.sdk.JiSuAdConfig;
import com.altavio.advertising.sdk.JiSuAdPerform;
import com.altavio.advertising.sdk.JiSuExpressCAd;
import com.altavio.advertising.weight.JiSuExpressCAdView;

import java.util.ArrayList;
import java.util.List;

/**
 * 横幅列表广告实现
 */
public final class ExpressCAdImpl implements JiSuExpressCAd {

    private Context context;//上下文

    private JiSuAdPerform.ExpressCAdListener adListener;
    private JiSuAdConfig config;
    /**
     * Starts empty and is only appended to by the response callback; the getter returns this same
     * instance rather than a copy.
     */
    private List<View> adViews = new ArrayList<>();
    public ExpressCAdImpl(final Context context, JiSuAdConfig config, JiSuAdPerform.ExpressCAdListener listener) {
        this.adListener = listener;
        this.context = context;
        this.config = config;
        BannerAdParser parser = new BannerAdParser();
        AdResponseCallback adCallBack = new AdResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                BannerAdEntity bannerAdEntity = (BannerAdEntity) object;
                // Only a response code of "0" is parsed; any other code goes straight to onAdFail
                // with the server's reason.
                if (bannerAdEntity.getCode().equals("0")){
                    ArrayList<BannerSlotAdEntity> slotAds = bannerAdEntity.getSlot_ad();
                    if (slotAds != null && slotAds.size()>0){
                        for (int j = 0; j < slotAds.size(); j++) {
                            ArrayList<BannerInfoAdEntity> ad = slotAds.get(j).getAd();
                            if (ad != null && ad.size()>0){
                                for (BannerInfoAdEntity adEntity : ad){
                                    // Every entry is stamped with the requested ad type before its
                                    // view is initialised with it.
                                    adEntity.setAdType(config.getAdType());
                                    JiSuExpressCAdView expressCAdView = new JiSuExpressCAdView(context);
                                    expressCAdView.initBannerAdView(adEntity,adListener);
                                    adViews.add(expressCAdView);
                                }
                            }
                        }
                    }
                    // Views are counted across all slots together. For example, slots holding 0
                    // and 2 ads give 2 views and one onAdShow call, while all-empty or null slot
                    // lists end in onAdFail.
                    if (adViews!=null && adViews.size()>0){
                        if (adListener!=null) adListener.onAdShow(ExpressCAdImpl.this);
                    }else {
                        if (adListener!=null) adListener.onAdFail("暂无广告数据");
                    }
                }else {
                    if (adListener!=null) adListener.onAdFail(bannerAdEntity.getReason());
                }
            }

            @Override
            public void onFail(String errorMessage) {
                if (adListener!=null) adListener.onAdFail(errorMessage);
            }
        };
        // With a null config no request is sent, so neither onAdShow nor onAdFail is ever called.
        if (this.config!=null) parser.parseAsyncString(this.context,this.config,adCallBack);
    }

    @Override
    public List<View> getListBannerView() {
        return adViews;
    }

}
