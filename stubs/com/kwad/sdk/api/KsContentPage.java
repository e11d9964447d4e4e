/*
 * Stand-in for the Kuaishou (com.kwad.sdk.api) content page callbacks.
 */
package com.kwad.sdk.api;

public interface KsContentPage {

    class ContentItem {
        public String id;
        public int position;

        ContentItem(String id, int position) {
            this.id = id;
            this.position = position;
        }

        @Override
        public String toString() {
            return "ContentItem{id=" + id + ", position=" + position + "}";
        }
    }

    interface VideoListener {
        void onVideoPlayStart(ContentItem item);

        void onVideoPlayPaused(ContentItem item);

        void onVideoPlayResume(ContentItem item);

        void onVideoPlayCompleted(ContentItem item);

        void onVideoPlayError(ContentItem item, int what, int extra);
    }

    interface PageListener {
        void onPageEnter(ContentItem item);

        void onPageResume(ContentItem item);

        void onPagePause(ContentItem item);

        void onPageLeave(ContentItem item);
    }

    interface KsShareListener {
        void onClickShareButton(String shareData);
    }
}
