/*
 * Runs a first-launch intro: a ViewPager of slides built from parallel resource arrays of images,
 * titles and descriptions. onCreate makes the status bar transparent, then initPages installs the
 * adapter and the depth transformer, then setupListeners wires scrolling and the skip button; both
 * need viewPager and skipButton to be found first. While paging, the background blends between the
 * colours in intro_background_colors, and the skip button fades in from the third slide on.
 * Tapping it stores "app_guide" as true and opens MainActivity, and the back key does nothing.
 */
package com.zenvefen.weather.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenvefen.weather.R;
import com.zenvefen.weather.util.DisplayUtil2;
import com.zenvefen.weather.util.MmkvPreferences;
import com.zenvefen.weather.view.ColorInterpolator;

public class GuideActivity extends Activity {

    ViewPager viewPager;
    TextView skipButton;

    /**
     * Returns false and changes nothing below KitKat. Every other branch lays content out under
     * the status bar: on M and above the bar is fully transparent, from Lollipop up to M it gets
     * the tinted #33000000, and on KitKat no colour is set.
     */
    public static boolean setTransparentStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Window window = activity.getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.getDecorView()
                        .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.parseColor("#00000000"));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.getDecorView()
                        .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.parseColor("#33000000"));
            } else {
                Window window = activity.getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.getDecorView()
                        .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
            return true;
        }
        return false;
    }

    protected void setupListeners() {

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // The container and the colour array are looked up again on every scroll callback.
                View container = findViewById(R.id.container);
                int[] colors = getResources().getIntArray(R.array.intro_background_colors);

                ColorInterpolator colorInterpolator = new ColorInterpolator();
                // position is the slide on the left and positionOffset how far (0 to 1) the drag
                // has gone toward the next one. For example, position 1 at offset 0.25 with four
                // colours blends colors[1] toward colors[2] by a quarter. The modulo wraps back to
                // colors[0] for the last slide, so the index never runs past the array.
                colorInterpolator.setStartColor(colors[position % colors.length]);
                colorInterpolator.setEndColor(colors[(position + 1) % colors.length]);
                colorInterpolator.setFraction(positionOffset);

                container.setBackgroundColor(colorInterpolator.interpolate());

                // Only position 2 changes the button. Its alpha follows the offset, so it fades in
                // while dragging from slide 2 toward slide 3 and is gone while resting on slide 2.
                // On later slides this callback leaves it as it was last set.
                if (position == 2) {
                    if (positionOffset == 0) {
                        skipButton.setVisibility(View.GONE);
                    }
                    else {
                        skipButton.setVisibility(View.VISIBLE);
                    }

                    skipButton.setAlpha(positionOffset);
                }

            }
        });
        findViewById(R.id.skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // 写入启动状态
                MmkvPreferences.putBoolean(GuideActivity.this, "app_guide", true);

                // The guide finishes after starting MainActivity, so back from there does not
                // return to it.
                Intent intent = new Intent(GuideActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    protected void initPages() {
        /* setup viewPager */
        viewPager.setAdapter(new IntroPagerAdapter(R.array.intro_images, R.array.intro_titles, R.array.intro_descriptions));
        viewPager.setPageTransformer(true, new PageDepthTransformer());
        // The button starts hidden and fully transparent; only the scroll listener on slide 2
        // brings it back.
        skipButton.setVisibility(View.GONE);
        skipButton.setAlpha(0f);

    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        setTransparentStatusBar(this);
        viewPager =  findViewById(R.id.view_pager);
        skipButton = findViewById(R.id.skip);


        initPages();
        setupListeners();
    }

    class PageDepthTransformer implements ViewPager.PageTransformer {

        // Custom depth transformer
        @Override
        public void transformPage(View view, float position) {
            // position is the page's offset from the centre in page widths: 0 is centred, -1 is
            // one page to the left and 1 is one page to the right.
            int pageWidth = view.getWidth();
            View imageView = view.findViewById(R.id.image);
            View titleView = view.findViewById(R.id.title);
            View descriptionView = view.findViewById(R.id.description);

            // Pages more than one width away keep whatever transform they were last given.
            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.

            } else if (position <= 0) { // [-1,0]
                // Use the default slide transition when moving to the left page
                view.setTranslationX(-position * pageWidth);

                // The parent's shift of -position * pageWidth holds the page still, for example
                // 540 px right at -0.5 on a 1080 px page. Adding position * pageWidth back lets
                // the text move with the swipe while the image stays put. titleView is used
                // without its own null check, so it has to exist whenever descriptionView does.
                if (descriptionView != null) {
                    // Counteract the default slide transition on the text views
                    descriptionView.setTranslationX(position * pageWidth);
                    titleView.setTranslationX(position * pageWidth);

                    // But fade out these views
                    descriptionView.setAlpha(1 + position);
                    titleView.setAlpha(1 + position);
                }
                if (imageView != null) {
                    imageView.setAlpha(1 + position);
                }

            } else if (position <= 1) { // (0,1]
                // Use the default slide transition when moving to the right page
                view.setTranslationX(-position * pageWidth);

                // Mirror of the left case: alpha 1 - position goes from 1 at the centre down to 0
                // at one page to the right.
                if (descriptionView != null) {
                    // Counteract the default slide transition on the text views
                    descriptionView.setTranslationX(position * pageWidth);
                    titleView.setTranslationX(position * pageWidth);

                    // But fade out these views
                    descriptionView.setAlpha(1 - position);
                    titleView.setAlpha(1 - position);
                }

                if (imageView != null) {
                    // Fade the image as well
                    imageView.setAlpha(1 - position);
                }
            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
            }
        }
    }

    /**
     * Builds each slide from the same index in three resource arrays. The count comes from the
     * image array, so the title and description arrays need at least as many entries, or
     * instantiateItem goes out of bounds.
     */
    class IntroPagerAdapter extends PagerAdapter {
        private int imagesArrayId;
        private int titlesArrayId;
        private int descriptionsArrayId;

        public IntroPagerAdapter(int imagesArrayId, int titlesArrayId, int descriptionsArrayId) {
            this.imagesArrayId = imagesArrayId;
            this.titlesArrayId = titlesArrayId;
            this.descriptionsArrayId = descriptionsArrayId;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast requires the root view of fragment_intro_slide to be a RelativeLayout.
            container.removeView((RelativeLayout) object);
        }

        @Override
        public int getCount() {
            return getResources().getIntArray(imagesArrayId).length;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the slide view itself as its key, so a plain identity check
            // is enough.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Drawable drawable = getResources().obtainTypedArray(imagesArrayId).getDrawable(position);

            String title = getResources().getStringArray(titlesArrayId)[position];
            String description = getResources().getStringArray(descriptionsArrayId)[position];

            View view = getLayoutInflater().inflate(R.layout.fragment_intro_slide, container, false);

            ImageView img = view.findViewById(R.id.image);
            TextView txtTitle = view.findViewById(R.id.title);
            TextView txtDescription = view.findViewById(R.id.description);

            // Slide 0 gets a large-by-small image box and slides 1 and 2 a small square; any later
            // slide hides its image. The casts require the image's parent to be a LinearLayout.
            if (position == 0) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) img.getLayoutParams();
                layoutParams.width = (int) DisplayUtil2.getDimen(R.dimen.image_size_large);
                layoutParams.height = (int) DisplayUtil2.getDimen(R.dimen.image_size_small);
            } else if (position == 1 || position == 2) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) img.getLayoutParams();
                layoutParams.width = (int) DisplayUtil2.getDimen(R.dimen.image_size_small);
                layoutParams.height = (int) DisplayUtil2.getDimen(R.dimen.image_size_small);
            } else {
                img.setVisibility(View.GONE);
            }

            img.setImageDrawable(drawable);
            txtTitle.setText(title);
            txtDescription.setText(description);


            // The view is added to the container before it is returned, as PagerAdapter requires;
            // destroyItem removes it again.
            container.addView(view);



            return view;
        }



    }

    /**
     * Left empty so back cannot leave the guide; the skip button is the only way out.
     */
    @Override
    public void onBackPressed() {
    }

}
