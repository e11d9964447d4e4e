/*
 * Part of the shared placeholder of the ad-SDK stand-ins (see PlaceholderAds): what the full-screen and
 * reward video ads of the Pangle and Kuaishou stand-ins share. Showing one opens the placeholder video
 * over the activity, once; its events go to the listener set last (with none, they are dropped). Each
 * ad says what an event means to its own listener.
 */
package standin.ads;

import android.app.Activity;

public abstract class PlaceholderVideoAd<L> {

    private final String text;
    private L listener;
    private boolean shown;

    protected PlaceholderVideoAd(String text) {
        this.text = text;
    }

    protected final void setListener(L listener) {
        this.listener = listener;
    }

    protected final boolean isShown() {
        return shown;
    }

    protected final void show(Activity activity) {
        if (shown || activity == null || activity.isFinishing()) {
            return;
        }
        shown = true;
        PlaceholderAds.showVideo(activity, text, new PlaceholderAds.VideoEvents() {
            @Override
            public void onShow() {
                if (listener != null) {
                    started(listener);
                }
            }

            @Override
            public void onClick() {
                if (listener != null) {
                    clicked(listener);
                }
            }

            @Override
            public void onComplete() {
                if (listener != null) {
                    completed(listener);
                }
            }

            @Override
            public void onClose(boolean completed) {
                if (listener != null) {
                    closed(listener, completed);
                }
            }
        });
    }

    protected abstract void started(L listener);

    protected abstract void clicked(L listener);

    protected abstract void completed(L listener);

    /** The video closed, watched to the end or not. */
    protected abstract void closed(L listener, boolean completed);
}
