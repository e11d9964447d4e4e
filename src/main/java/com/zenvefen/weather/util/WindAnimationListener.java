/*
 * Listens to the first wind cloud's one-shot pass. When the pass starts, it schedules
 * WindStartRunnable to bring in the second cloud. When it ends, it loops the first cloud from the
 * right edge every 6 s. The package-private fields hold the geometry that the runnable reads.
 */
package com.zenvefen.weather.util;

import android.os.Handler;
import android.view.animation.Animation;
import android.widget.ImageView;

import java.util.Random;

final
class WindAnimationListener implements Animation.AnimationListener {
    final ImageView secondView;
    final int screenWidth;
    final int imageWidth;
    final ImageView firstView;

    WindAnimationListener(ImageView secondView, int screenWidth, int imageWidth, ImageView firstView) {
        this.secondView = secondView;
        this.screenWidth = screenWidth;
        this.imageWidth = imageWidth;
        this.firstView = firstView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // nextInt(2000) + 4000 gives 4000 to 5999 ms.
        WeatherAnimator.windDelay = new Random().nextInt(2000) + 4000;
        // The runnable fires 1 s before that delay, so after 3000 to 4999 ms. A no-argument
        // Handler posts to the calling thread's looper.
        new Handler().postDelayed(new WindStartRunnable(this), WeatherAnimator.windDelay - 1000);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The restart starts from the full screen width and uses the same 6 s speed as the first
        // pass.
        WeatherAnimator.startTranslateAnimation(firstView, screenWidth, -(screenWidth + imageWidth), screenWidth, imageWidth, true, 6 * 1000);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
