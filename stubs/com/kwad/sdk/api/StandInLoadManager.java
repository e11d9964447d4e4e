/*
 * Stand-in for the Kuaishou (com.kwad.sdk.api) loader behind KsLoadManager. A load asks no server; it
 * answers on the main thread with placeholder ads, or onError when the position id is not positive.
 */
package com.kwad.sdk.api;

import java.util.ArrayList;
import java.util.List;

final class StandInLoadManager implements KsLoadManager {

    static final int ERROR_POS_ID = 40003;

    private static String refusal(KsScene scene) {
        return StandInAdViews.isValidPosId(scene.getPosId()) ? null : "posId is invalid: " + scene.getPosId();
    }

    @Override
    public void loadRewardVideoAd(final KsScene scene, final RewardVideoAdListener listener) {
        final String refusal = refusal(scene);
        StandInAdViews.MAIN.post(() -> {
            if (refusal != null) {
                listener.onError(ERROR_POS_ID, refusal);
                return;
            }
            listener.onRequestResult(1);
            List<KsRewardVideoAd> ads = new ArrayList<>();
            ads.add(new KsRewardVideoAd(scene.getPosId()));
            listener.onRewardVideoAdLoad(ads);
        });
    }

    @Override
    public void loadFullScreenVideoAd(final KsScene scene, final FullScreenVideoAdListener listener) {
        final String refusal = refusal(scene);
        StandInAdViews.MAIN.post(() -> {
            if (refusal != null) {
                listener.onError(ERROR_POS_ID, refusal);
                return;
            }
            listener.onRequestResult(1);
            List<KsFullScreenVideoAd> ads = new ArrayList<>();
            ads.add(new KsFullScreenVideoAd(scene.getPosId()));
            listener.onFullScreenVideoAdLoad(ads);
        });
    }

    @Override
    public void loadFeedAd(final KsScene scene, final FeedAdListener listener) {
        final String refusal = refusal(scene);
        StandInAdViews.MAIN.post(() -> {
            if (refusal != null) {
                listener.onError(ERROR_POS_ID, refusal);
                return;
            }
            List<KsFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, scene.getAdNum()); i++) {
                ads.add(new KsFeedAd(scene.getPosId()));
            }
            listener.onFeedAdLoad(ads);
        });
    }

    @Override
    public void loadSplashScreenAd(final KsScene scene, final SplashScreenAdListener listener) {
        final String refusal = refusal(scene);
        StandInAdViews.MAIN.post(() -> {
            if (refusal != null) {
                listener.onError(ERROR_POS_ID, refusal);
                return;
            }
            listener.onRequestResult(1);
            listener.onSplashScreenAdLoad(new KsSplashScreenAd(scene.getPosId()));
        });
    }

    @Override
    public KsFeedPage loadFeedPage(KsScene scene) {
        return new KsFeedPage(scene.getPosId());
    }
}
