/*
 * Stand-in for the GDT (com.qq.e) SDK's express-ad loader NativeExpressAD2: a load asks no server; it
 * answers on the main thread with placeholder ads of the set size, or onNoAD when the SDK was not
 * initialised or the posId is not digits.
 */
package com.qq.e.ads.nativ.express2;

import android.content.Context;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.StandInLoadCheck;

import java.util.ArrayList;
import java.util.List;

import standin.ads.PlaceholderAds;

public class NativeExpressAD2 {

    public interface AdLoadListener {
        void onLoadSuccess(List<NativeExpressADData2> list);

        void onNoAD(AdError adError);
    }

    private final Context context;
    private final String posId;
    private final AdLoadListener listener;
    private int widthDp;
    private int heightDp;

    public NativeExpressAD2(Context context, String posId, AdLoadListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    /** Size of the ad view in dp. */
    public void setAdSize(int width, int height) {
        this.widthDp = width;
        this.heightDp = height;
    }

    public void loadAd(final int count) {
        PlaceholderAds.answerLoad(StandInLoadCheck.refusal(posId), refusal -> listener.onNoAD(refusal), () -> {
            List<NativeExpressADData2> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, count); i++) {
                ads.add(new NativeExpressADData2(context, posId, widthDp, heightDp));
            }
            listener.onLoadSuccess(ads);
        });
    }
}
