/*
 * Stand-in for the Kuaishou (com.kwad.sdk.api) loader behind KsLoadManager. A load asks no server; it
 * answers on the main thread with placeholder ads, or onError when the position id is not positive.
 */
package com.kwad.sdk.api;

import java.util.ArrayList;
import java.util.List;

import standin.ads.PlaceholderAds;

final class StandInLoadManager implements KsLoadManager {

    static final int ERROR_POS_ID = 40003;

    private static String refusal(KsScene scene) {
        // Kuaishou position ids are positive numbers; any other id is refused like an unknown slot.
        return scene.getPosId() > 0 ? null : "posId is invalid: " + scene.getPosId();
    }

    @Override
    public void loadRewardVideoAd(final KsScene scene, final RewardVideoAdListener listener) {
        PlaceholderAds.answerLoad(refusal(scene), refusal -> listener.onError(ERROR_POS_ID, refusal), () -> {
            listener.onRequestResult(1);
            List<KsRewardVideoAd> ads = new ArrayList<>();
            ads.add(new KsRewardVideoAd(scene.getPosId()));
            listener.onRewardVideoAdLoad(ads);
        });
    }

    @Override
    public void loadFullScreenVideoAd(final KsScene scene, final FullScreenVideoAdListener listener) {
        PlaceholderAds.answerLoad(refusal(scene), refusal -> listener.onError(ERROR_POS_ID, refusal), () -> {
            listener.onRequestResult(1);
            List<KsFullScreenVideoAd> ads = new ArrayList<>();
            ads.add(new KsFullScreenVideoAd(scene.getPosId()));
            listener.onFullScreenVideoAdLoad(ads);
        });
    }

    @Override
    public void loadFeedAd(final KsScene scene, final FeedAdListener listener) {
        PlaceholderAds.answerLoad(refusal(scene), refusal -> listener.onError(ERROR_POS_ID, refusal), () -> {
            List<KsFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, scene.getAdNum()); i++) {
                ads.add(new KsFeedAd(scene.getPosId()));
            }
            listener.onFeedAdLoad(ads);
        });
    }

    @Override
    public void loadSplashScreenAd(final KsScene scene, final SplashScreenAdListener listener) {
        PlaceholderAds.answerLoad(refusal(scene), refusal -> listener.onError(ERROR_POS_ID, refusal), () -> {
            listener.onRequestResult(1);
            listener.onSplashScreenAdLoad(new KsSplashScreenAd(scene.getPosId()));
        });
    }

    @Override
    public KsFeedPage loadFeedPage(KsScene scene) {
        return new KsFeedPage(scene.getPosId());
    }
}
