/*
 * Picks and starts a background weather animation from the condition code in a WeatherNowBean.
 * showWeatherAnim first resets every view it is handed: it stops cloud and frame animations,
 * empties the main layout and hides both clouds, then switches on the code and hands off to one
 * play method. Frame-sequence effects turn numbered drawable names into resource id arrays, keep
 * them in animCache, and loop them at 10 fps through an ImageFrameHandler. Cloud effects slide
 * ImageViews leftward with TranslateAnimation: a first one-shot pass whose end listener restarts
 * the cloud as an endless loop from the right.
 */
package com.zenvefen.weather.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zenvefen.weather.bean.weather.WeatherNowBean;
import com.zenvefen.weather.view.ScrollImageView;
import com.mrwang.imageframe.ImageFrameCustomView;
import com.mrwang.imageframe.ImageFrameHandler;

import java.util.HashMap;
import java.util.Map;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class WeatherAnimator {
    /**
     * Milliseconds. WindAnimationListener overwrites this shared static with a random value at the
     * start of each wind pass, and then reads it back for its delay, so the initial 8000 is not
     * what schedules the second cloud.
     */
    static int windDelay = 8 * 1000;

    /**
     * Frame id arrays keyed by a string name, shared by all calls for the life of the process.
     * Each play method fills its entry on first use, so the getIdentifier lookups are paid once
     * per key; getIdentifier yields 0 for a name with no drawable.
     */
    static public Map<String, int[]> animCache = new HashMap<>();

    /**
     * All views come from the caller and are reused on every call, so the reset steps below must
     * run before any branch starts its own animation.
     */
    public static void showWeatherAnim(Context context, boolean isFlag, WeatherNowBean weatherNowBean, FrameLayout layMain, ImageView firstCloud, ImageView secondCloud, ImageFrameCustomView frameView, ImageFrameCustomView thunderFrameView) {
        try {
            // Read once so the day and night choice is the same for every branch in this call.
            boolean nightTime = DateUtils.isNightTime();

            FrameLayout.LayoutParams cloudParams = new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
            cloudParams.gravity = Gravity.TOP;
            firstCloud.setLayoutParams(cloudParams);
            firstCloud.setLayoutParams(cloudParams);

            firstCloud.clearAnimation();
            secondCloud.clearAnimation();

            // Drops any ScrollImageView left by an earlier addScrollView call, so repeated calls
            // don't stack scrolling layers.
            if (layMain.getChildCount() > 0) {
                layMain.removeAllViews();
            }
            FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
            frameView.setLayoutParams(frameParams);
            thunderFrameView.setLayoutParams(frameParams);

            // The handler is null until a sequence has been started on that view; stopping it
            // keeps an old sequence from drawing under the new one.
            if (frameView.getImageFrameHandler() != null) {
                frameView.getImageFrameHandler().stop();
            }
            if (thunderFrameView.getImageFrameHandler() != null) {
                thunderFrameView.getImageFrameHandler().stop();
            }

            // Clouds stay hidden unless the chosen branch makes them visible, so a code with no
            // case, such as "19" or "30", ends with nothing animating.
            firstCloud.setVisibility(View.GONE);
            secondCloud.setVisibility(View.GONE);

            // Codes are compared as strings. A null code makes the switch throw, and the catch
            // below drops the exception after the reset above has already run.
            switch (weatherNowBean.getCode()) {
                case "0":
                case "1":
                case "2":
                case "3":
                    if (nightTime) {
                        playSunnyNightAnim(context, frameView);
                    } else {
                        LogUtil.print("xinghao",DeviceUtils.getDeviceModel());
                        // 该机型不播放晴天动画
                        if (!"LIO-AL00".equals(DeviceUtils.getDeviceModel())){
                            playSunnyDayAnim(context, frameView);
                        }
                    }
                    break;
                case "4":
                case "5":
                case "6":
                case "7":
                case "8":
                    if (nightTime) {
                        // Codes 4 to 8 use a scrolling layer inside layMain rather than the cloud
                        // views, with one resource pair for night and another for day.
                        addScrollView(context, layMain, isFlag, firstCloud, secondCloud, 2131230861, 2131230862);
                    } else {
                        addScrollView(context, layMain, isFlag, firstCloud, secondCloud, 2131230859, 2131230860);
                    }
                    break;
                case "11":
                case "12":
                case "16":
                case "17":
                case "18":
                    // Thunder plays on its own frame view, separate from the one the other
                    // sequences use.
                    playThunderAnim(context, thunderFrameView);
                    break;
                //小雨
                case "10":
                case "13":
                    // The count of 13 gives names ending _00000 through _00012 after the fileName
                    // prefix.
                    playNamedFrames(context, frameView, "lightrain_morn_night", 13);
                    break;
                //中雨
                case "14":
                    playNamedFrames(context, frameView, "moderaterain_morn_night", 13);
                    break;
                //大雨
                case "15":
                    playNamedFrames(context, frameView, "heavyrain_morn_night", 13);
                    break;
                case "32":
                case "33":
                case "34":
                case "35":
                case "36":
                    // Wind is the only case that uses the cloud views and a frame sequence
                    // together.
                    playWindAnim(context, frameView, firstCloud, secondCloud);
                    break;
                case "20":
                case "21":
                case "22":
                case "23":
                case "24":
                case "25":
                    playSnowAnim(context, frameView);
                    break;
                case "26":
                case "27":
                case "28":
                case "29":
                    playSandstormAnim(context, frameView);
                    break;
                case "31":
                    playCloudPair(context, firstCloud, secondCloud);
                    break;
                case "9":
                    if (nightTime) {
                        // Code 9 slides a single wide cloud, with one image for night and another
                        // for day.
                        animateCloud(context, isFlag, firstCloud, secondCloud, 2131231055);
                    } else {
                        animateCloud(context, isFlag, firstCloud, secondCloud, 2131231054);
                    }
                    break;
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Adds a ScrollImageView 280 dp tall to the layout. The layout's tag must hold an Integer,
     * because a null or other tag throws here. Only a tag of 0 turns the scroll animator on; other
     * values leave it off.
     */
    public static void addScrollView(Context context, FrameLayout layoutBackground, boolean isFlag, ImageView firstCloud, ImageView secondCloud, int res1, int res2) {
        FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                DisplayUtil. dpToPx(context, 280));
        ScrollImageView mScrollImageView = new ScrollImageView(context);
        mScrollImageView.setLayoutParams(mLayoutParams);
        layoutBackground.addView(mScrollImageView);
        if (( Integer) (layoutBackground.getTag()) == 0) {
            mScrollImageView.setOpenAnimator(true);
        }
        mScrollImageView.setBitmapResource(res1);
    }

    /**
     * The four float arguments are horizontal and vertical pixel offsets from the view's laid-out
     * position, so Y stays 0 and only start and end move the view. Timing is linear. isRepeat
     * loops forever, and without it the animation runs once. The animation is returned so callers
     * can attach an end listener.
     */
    public static TranslateAnimation startTranslateAnimation(ImageView iv, int start, int end, int visibleWidth, int ivWidth, boolean isRepeat, int duration) {
        TranslateAnimation mTranslateAnimation = new TranslateAnimation(
                start, end, 0, 0);
        mTranslateAnimation.setDuration(duration);
        mTranslateAnimation.setInterpolator(new LinearInterpolator());
        if (isRepeat) {
            mTranslateAnimation.setRepeatCount(Animation.INFINITE);
        }
        iv.startAnimation(mTranslateAnimation);
        return mTranslateAnimation;
    }

    /**
     * The first cloud starts inside the screen and makes one 40 s pass, then loops. The second
     * cloud starts at the right edge and loops every 36 s from the outset. Both end at the same
     * offset, derived from the first cloud's width.
     */
    public static void playCloudPair(Context context, ImageView firstCloud, ImageView secondCloud) {
        try {
            firstCloud.setVisibility(View.VISIBLE);
            secondCloud.setVisibility(View.GONE);
            firstCloud.setBackgroundResource(2131230876);
            secondCloud.setBackgroundResource(2131230877);
            firstCloud.setLayoutParams(new FrameLayout.LayoutParams(DisplayUtil.dpToPx(context, 406), DisplayUtil.dpToPx(context, 308)));
            secondCloud.setLayoutParams(new FrameLayout.LayoutParams(DisplayUtil.dpToPx(context, 502), DisplayUtil.dpToPx(context, 334)));

            // Worked example: screenWidth 1080 gives a start of 1080 - 154 = 926 (1080 / 7 rounds
            // down to 154). If width is 1218 px, the end is -(1080 + 1218) = -2298, so the cloud
            // leaves the screen fully on the left.
            int screenWidth = DisplayUtil.getScreenWidth(context);
            int width = firstCloud.getLayoutParams().width;

            TranslateAnimation mTranslateAnimationCurrent = startTranslateAnimation(firstCloud, screenWidth - screenWidth / 7, -(screenWidth + width), screenWidth, width, false, 40 * 1000);

            secondCloud.setVisibility(View.VISIBLE);
            startTranslateAnimation(secondCloud, screenWidth, -(screenWidth + width), screenWidth, width, true, 36 * 1000);

            // When the one-shot pass ends, the first cloud restarts from the full screen width and
            // repeats every 40 s. The width and screenWidth values are captured from the enclosing
            // call.
            mTranslateAnimationCurrent.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    startTranslateAnimation(firstCloud, screenWidth, -(screenWidth + width), screenWidth, width, true, 40 * 1000);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } catch (Exception ex) {
        }
    }

    /**
     * Ten frames, named snow_morn_night_00000 through snow_morn_night_00009. These play at full
     * screen size.
     */
    public static void playSnowAnim(Context context, ImageFrameCustomView imageFrame) {
        String pkName = context.getPackageName();
        int animId[];

        int frameCount = 10;
        if ((animId = animCache.get("startSnowAnimId")) == null) {
            animId = new int[frameCount];
            for (int i = 0; i < animId.length; i++) {
                animId[i] = i > 9 ? context.getResources().getIdentifier("snow_morn_night_0000" + i, "drawable", pkName) :
                        context.getResources().getIdentifier("snow_morn_night_0000" + i, "drawable", pkName);
            }
            animCache.put("startSnowAnimId", animId);
        }

        // Each builder plays the id array in order at 10 frames per second and loops forever.
        // openLruCache lets decoded frames be reused across loops.
        ImageFrameHandler.ResourceHandlerBuilder builder = new ImageFrameHandler.ResourceHandlerBuilder(context.getResources(), animId);
        builder.setFps(10);
        builder.setLoop(true);

        builder.setWidth(DisplayUtil.getScreenWidth(context));
        builder.setHeight(DisplayUtil.getScreenHeight(context));
        builder.openLruCache(true);
        imageFrame.startImageFrame(builder.build());
    }

    /**
     * A general looping sequence for the rain cases. The caller supplies the name prefix and the
     * frame count.
     */
    public static void playNamedFrames(Context context, ImageFrameCustomView imageFrame,
                                        final String fileName, final int frameCount) {
        try {
            String pkName = context.getPackageName();
            int animId[];

            // The cached entry is looked up under the prefix plus "Id".
            if ((animId = animCache.get(fileName + "Id")) == null) {
                animId = new int[frameCount];
                for (int i = 0; i < animId.length; i++) {
                    // Indexes above 9 take one fewer zero, so each name has five digits. For
                    // example, i = 7 gives prefix_00007 and i = 12 gives prefix_00012.
                    animId[i] = i > 9 ? context.getResources().getIdentifier(fileName + "_000" + i, "drawable", pkName) :
                            context.getResources().getIdentifier(fileName + "_0000" + i, "drawable", pkName);
                }
                animCache.put("startRainAnimId", animId);
            }
            ImageFrameHandler.ResourceHandlerBuilder builder = new ImageFrameHandler.ResourceHandlerBuilder(context.getResources(), animId);
            builder.setFps(10);
            builder.setLoop(true);

            builder.setWidth(DisplayUtil.getScreenWidth(context));
            builder.setHeight(DisplayUtil.getScreenHeight(context));
            builder.openLruCache(true);
            imageFrame.startImageFrame(builder.build());
        } catch (Exception ignored) {
        }
    }

    /**
     * Sixty-one frames at 10 fps make one loop last about 6.1 s. The sequence plays at full screen
     * size on the thunder frame view.
     */
    public static void playThunderAnim(Context context, ImageFrameCustomView imageFrame) {
        int frameCount = 61;
        try {
            String pkName = context.getPackageName();
            int animId[];

            if ((animId = animCache.get("startRainThunderAnimId")) == null) {
                animId = new int[frameCount];
                for (int i = 0; i < animId.length; i++) {
                    // Names run from rainthunder_morn_night_00000 to rainthunder_morn_night_00060.
                    animId[i] = i > 9 ? context.getResources().getIdentifier("rainthunder_morn_night_000" + i, "drawable", pkName) :
                            context.getResources().getIdentifier("rainthunder_morn_night_0000" + i, "drawable", pkName);
                }
                animCache.put("startRainThunderAnimId", animId);
            }
            ImageFrameHandler.ResourceHandlerBuilder builder = new ImageFrameHandler.ResourceHandlerBuilder(context.getResources(), animId);
            builder.setFps(10);
            builder.setLoop(true);

            builder.setWidth(DisplayUtil.getScreenWidth(context));
            builder.setHeight(DisplayUtil.getScreenHeight(context));
            builder.openLruCache(true);
            imageFrame.startImageFrame(builder.build());
        } catch (Exception ex) {
        }
    }

    /**
     * Sets up a single 1181 by 345 dp cloud. Its first pass starts 30 dp left of its laid-out
     * position and takes 80 s. After that it loops from the right every 100 s.
     */
    public static void animateCloud(Context context, boolean isFlag, ImageView firstCloud, ImageView secondCloud, int res) {
        firstCloud.clearAnimation();
        firstCloud.setVisibility(View.VISIBLE);
        firstCloud.setBackgroundResource(res);
        firstCloud.setLayoutParams(new FrameLayout.LayoutParams(DisplayUtil.dpToPx(context, 1181), DisplayUtil.dpToPx(context, 345)));

        final int screenWidth = DisplayUtil.getScreenWidth(context);
        final int width = firstCloud.getLayoutParams().width;

        TranslateAnimation mTranslateAnimationCurrent = startTranslateAnimation(firstCloud, -DisplayUtil.dpToPx(context, 30), -(screenWidth + width), screenWidth, width, false, 80 * 1000);

        mTranslateAnimationCurrent.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // With screenWidth 1080, the loop starts at 1080 - 1080 / 6 = 900 px and runs to
                // -(1080 + width).
                startTranslateAnimation(firstCloud, screenWidth - screenWidth / 6, -(screenWidth + width), screenWidth, width, true, 100 * 1000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Fifty-one frames, named sandstorm_morn_night_00000 through sandstorm_morn_night_00050. These
     * are decoded at 180 by 250 dp.
     */
    public static void playSandstormAnim(Context context, ImageFrameCustomView imageFrame) {
        String pkName;
        int frameCount = 51;
        int animId[];
        try {
            pkName = context.getPackageName();
            if ((animId = animCache.get("sandstormMornNightAnimId")) == null) {
                animId = new int[frameCount];
                for (int i = 0; i < animId.length; i++) {
                    animId[i] = i > 9 ? context.getResources().getIdentifier("sandstorm_morn_night_000" + i, "drawable", pkName) :
                            context.getResources().getIdentifier("sandstorm_morn_night_0000" + i, "drawable", pkName);
                }
                animCache.put("sandstormMornNightAnimId", animId);
            }
            ImageFrameHandler.ResourceHandlerBuilder builder = new ImageFrameHandler.ResourceHandlerBuilder(context.getResources(), animId);
            builder.setFps(10);
            builder.setLoop(true);

            builder.setWidth(DisplayUtil.dpToPx(context, 180));
            builder.setHeight(DisplayUtil.dpToPx(context, 250));
            builder.openLruCache(true);
            imageFrame.startImageFrame(builder.build());
        } catch (Exception ex) {

        }
    }

    /**
     * Thirty-six frames, named sunny_night_00000 through sunny_night_00035. These are decoded at
     * 180 by 250 dp, the same as sandstorm.
     */
    public static void playSunnyNightAnim(Context context, ImageFrameCustomView imageFrame) {
        try {
            int frameCount = 36;
            int animId[];

            String pkName = context.getPackageName();
            if ((animId = animCache.get("startSunnyNightAnimId")) == null) {
                animId = new int[frameCount];
                for (int i = 0; i < animId.length; i++) {
                    animId[i] = i > 9 ? context.getResources().getIdentifier("sunny_night_000" + i, "drawable", pkName) :
                            context.getResources().getIdentifier("sunny_night_0000" + i, "drawable", pkName);
                }
                animCache.put("startSunnyNightAnimId", animId);
            }
            ImageFrameHandler.ResourceHandlerBuilder builder = new ImageFrameHandler.ResourceHandlerBuilder(context.getResources(), animId);
            builder.setFps(10);
            builder.setLoop(true);

            builder.setWidth(DisplayUtil.dpToPx(context, 180));
            builder.setHeight(DisplayUtil.dpToPx(context, 250));
            builder.openLruCache(true);
            imageFrame.startImageFrame(builder.build());
        } catch (Exception ex) {
        }
    }

    /**
     * The frame view is stretched to screen width and 500 dp tall before the sequence starts. This
     * replaces the WRAP_CONTENT params that showWeatherAnim set.
     */
    public static void playSunnyDayAnim(Context context, ImageFrameCustomView imageFrame) {
        FrameLayout.LayoutParams sunLp = new FrameLayout.LayoutParams(DisplayUtil.getScreenWidth(context), DisplayUtil.dpToPx(context, 500));
        imageFrame.setLayoutParams(sunLp);

        int frameCount = 37;
        String pkName = context.getPackageName();
        int animId[];
        if ((animId = animCache.get("startSunnyDayAnimId")) == null) {
            animId = new int[frameCount];
            // Thirty-seven frames, named sunny_morn_00000 through sunny_morn_00036.
            for (int i = 0; i < animId.length; i++) {
                animId[i] = i > 9 ? context.getResources().getIdentifier("sunny_morn_000" + i, "drawable", pkName) :
                        context.getResources().getIdentifier("sunny_morn_0000" + i, "drawable", pkName);
            }
            animCache.put("startSunnyDayAnimId", animId);
        }
        LogUtil.print("anim:", animId.length + "");
        ImageFrameHandler.ResourceHandlerBuilder builder = new ImageFrameHandler.ResourceHandlerBuilder(context.getResources(), animId);
        builder.setFps(10);
        // Only the height is given here, unlike the other builders, which set both width and
        // height.
        builder.setHeight(DisplayUtil.dpToPx(context, 100));
        builder.setLoop(true);
        builder.openLruCache(true);
        imageFrame.startImageFrame(builder.build());
    }

    /**
     * Runs a fast cloud pass and a wind frame sequence at the same time. The first cloud's
     * one-shot pass lasts 6 s. Its WindAnimationListener brings in the second cloud after a random
     * delay and then loops the first cloud.
     */
    public static void playWindAnim(final Context context, ImageFrameCustomView imageFrame, final ImageView firstCloud, final ImageView secondCloud) {
        try {
            firstCloud.setVisibility(View.VISIBLE);
            secondCloud.setVisibility(View.GONE);
            firstCloud.setBackgroundResource(2131231341);
            secondCloud.setBackgroundResource(2131231340);
            firstCloud.setLayoutParams(new FrameLayout.LayoutParams(DisplayUtil.dpToPx(context, 406), DisplayUtil.dpToPx(context, 308)));
            secondCloud.setLayoutParams(new FrameLayout.LayoutParams(DisplayUtil.dpToPx(context, 502), DisplayUtil.dpToPx(context, 334)));

            // Gives the frame view a height of 400 dp, replacing the WRAP_CONTENT params set in
            // showWeatherAnim.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(WRAP_CONTENT, DisplayUtil.dpToPx(context, 400));
            imageFrame.setLayoutParams(lp);

            final int screenWidth = DisplayUtil.getScreenWidth(context);
            final int width = firstCloud.getLayoutParams().width;

            // Uses the same start and end as playCloudPair, with 1080 px going from 926 to -(1080
            // + width). The pass takes 6 s instead of 40 s, so the cloud moves faster.
            TranslateAnimation mTranslateAnimationCurrent = startTranslateAnimation(firstCloud, screenWidth - screenWidth / 7, -(screenWidth + width), screenWidth, width, false, 6 * 1000);
            mTranslateAnimationCurrent.setAnimationListener(new WindAnimationListener(secondCloud, screenWidth, width, firstCloud));
            String pkName = context.getPackageName();
            int animId[];
            if ((animId = animCache.get("startWindAnimId")) == null) {
                // Thirty-seven frames, named wind_morn_night_00000 through wind_morn_night_00036.
                // These are decoded at 300 by 100 dp.
                animId = new int[37];
                for (int i = 0; i < animId.length; i++) {
                    animId[i] = i > 9 ? context.getResources().getIdentifier("wind_morn_night_000" + i, "drawable", pkName) :
                            context.getResources().getIdentifier("wind_morn_night_0000" + i, "drawable", pkName);
                }
                animCache.put("startWindAnimId", animId);
            }
            ImageFrameHandler.ResourceHandlerBuilder builder = new ImageFrameHandler.ResourceHandlerBuilder(context.getResources(), animId);
            builder.setFps(10);
            builder.setLoop(true);
            builder.openLruCache(true);
            builder.setWidth(DisplayUtil.dpToPx(context, 300));
            builder.setHeight(DisplayUtil.dpToPx(context, 100));
            imageFrame.startImageFrame(builder.build());
        } catch (Exception ignored) {
        }
    }
}
