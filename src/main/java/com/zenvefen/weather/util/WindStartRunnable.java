/*
 * Shows the second wind cloud and starts it sliding endlessly every 5 s, from the screen width to
 * fully past the left edge, using the listener's stored geometry.
 */
package com.zenvefen.weather.util;

import android.view.View;

class WindStartRunnable implements Runnable {
    final WindAnimationListener listener;
    WindStartRunnable(WindAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.secondView.setVisibility(View.VISIBLE);
        WeatherAnimator.startTranslateAnimation(listener.secondView, listener.screenWidth, -(listener.screenWidth + listener.imageWidth), listener.screenWidth, listener.imageWidth, true, 5 * 1000);
    }
}
