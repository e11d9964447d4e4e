/*
 * Stand-in for the Kuaishou (com.kwad.sdk.api) feed ad: getFeedView is a plain placeholder; on screen it
 * reports onAdShow, a tap onAdClicked, its close mark onDislikeClicked (and it leaves its parent).
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import standin.ads.PlaceholderAds;

public class KsFeedAd {

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();
    }

    private final long posId;
    private AdInteractionListener listener;
    private View feedView;

    KsFeedAd(long posId) {
        this.posId = posId;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void setVideoPlayConfig(KsAdVideoPlayConfig config) {
        // Placeholders carry no video.
    }

    /** One view per ad: later calls return the same view. */
    public View getFeedView(Context context) {
        if (feedView == null) {
            feedView = PlaceholderAds.feedView(context, "[Kuaishou ad placeholder] feed " + posId, 0, 0,
                    () -> {
                        if (listener != null) {
                            listener.onAdShow();
                        }
                    },
                    () -> {
                        if (listener != null) {
                            listener.onAdClicked();
                        }
                    },
                    () -> {
                        if (listener != null) {
                            listener.onDislikeClicked();
                        }
                        if (feedView.getParent() instanceof ViewGroup) {
                            ((ViewGroup) feedView.getParent()).removeView(feedView);
                        }
                    });
        }
        return feedView;
    }
}
