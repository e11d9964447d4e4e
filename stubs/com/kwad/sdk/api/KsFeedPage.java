/*
 * Stand-in for the Kuaishou (com.kwad.sdk.api) content (feed) page: its fragment shows one placeholder
 * item; entering, resuming, pausing and leaving the fragment report the page and video callbacks.
 */
package com.kwad.sdk.api;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import standin.ads.PlaceholderAds;

public class KsFeedPage {

    private final long posId;
    private KsContentPage.VideoListener videoListener;
    private KsContentPage.PageListener pageListener;
    private ContentFragment fragment;

    KsFeedPage(long posId) {
        this.posId = posId;
    }

    public void setVideoListener(KsContentPage.VideoListener listener) {
        this.videoListener = listener;
    }

    public void setPageListener(KsContentPage.PageListener listener) {
        this.pageListener = listener;
    }

    public void setShareListener(KsContentPage.KsShareListener listener) {
        // The placeholder has no share button.
    }

    public Fragment getFragment() {
        if (fragment == null) {
            fragment = new ContentFragment();
            fragment.page = this;
        }
        return fragment;
    }

    /** The page's fragment (public with a no-argument constructor, as the fragment manager needs). */
    public static class ContentFragment extends Fragment {
        private KsFeedPage page;
        private KsContentPage.ContentItem item;
        private boolean entered;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            long posId = page == null ? 0 : page.posId;
            // This stub makes a single placeholder item, with id posId followed by "-0" and
            // position 0, and passes that same item to every page and video callback, where the
            // Kuaishou feed page lists many items.
            item = new KsContentPage.ContentItem(posId + "-0", 0);
            return PlaceholderAds.label(inflater.getContext(), "[Kuaishou content placeholder] " + posId);
        }

        @Override
        public void onResume() {
            super.onResume();
            if (page == null) {
                return;
            }
            if (!entered) {
                entered = true;
                if (page.pageListener != null) {
                    page.pageListener.onPageEnter(item);
                }
                if (page.videoListener != null) {
                    page.videoListener.onVideoPlayStart(item);
                }
            } else {
                if (page.pageListener != null) {
                    page.pageListener.onPageResume(item);
                }
                if (page.videoListener != null) {
                    page.videoListener.onVideoPlayResume(item);
                }
            }
        }

        @Override
        public void onPause() {
            super.onPause();
            if (page == null) {
                return;
            }
            if (page.pageListener != null) {
                page.pageListener.onPagePause(item);
            }
            if (page.videoListener != null) {
                page.videoListener.onVideoPlayPaused(item);
            }
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            if (page != null && page.pageListener != null && entered) {
                page.pageListener.onPageLeave(item);
            }
        }
    }
}
