package com.zenvefen.weather.view.xTabLayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TabWidget;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text badge placed over a target view by wrapping the target and the badge in a shared
 * FrameLayout.
 */
public class BadgeView extends AppCompatTextView {
    private static final int DEFAULT_BG_COLOR = Color.parseColor("#FF2741");
    protected int verticalMargin;
    private Context context;
    private Animation hideAnimation;
    protected int horizontalMargin;
    protected int badgeBackgroundColor;
    private boolean isShown;
    private View target;
    private Animation showAnimation;
    private int tabIndex;
    private ShapeDrawable backgroundDrawable;
    protected int badgePosition;

    public BadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, (View) null, 0);
    }

    /**
     * @param target  View needed to pointify
     */
    public BadgeView(Context context, AttributeSet attrs, int defStyle, View target, int tabIndex) {
        super(context, attrs, defStyle);
        init(context, target, tabIndex);
    }

    /**
     * Attach the BadgeView to the target view
     **/
    private void attachToTarget(View target) {
        // Outside the TabWidget case the target must already have a ViewGroup parent, since that
        // parent is cast and edited.
        this.target = target;
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        ViewParent parent = target.getParent();
        FrameLayout container = new FrameLayout(context);

        // For a TabWidget the badge goes on the tab child at tabIndex, inside a full-size
        // FrameLayout added to that child, which must be a ViewGroup.
        if (target instanceof TabWidget) {
            // set target to the relative tab child container
            target = ((TabWidget) target).getChildTabViewAt(tabIndex);
            this.target = target;

            ((ViewGroup) target).addView(container,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // Added as GONE, so the badge stays hidden until showBadge runs.
            this.setVisibility(View.GONE);
            container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        } else {
            ViewGroup group = (ViewGroup) parent;
            // The index is read before removal so the wrapper takes the target's place in sibling
            // order.
            int index = group.indexOfChild(target);

            // A FrameLayout parent holding only the target is reused instead of adding another
            // wrapper.
            if (group instanceof FrameLayout && group.getChildCount() == 1) {
                container = (FrameLayout) group;
            } else {
                // The target must leave its parent before container.addView, since a view can have
                // only one parent; the wrapper keeps the target's old layout params.
                group.removeView(target);
                group.addView(container, index, lp);
                container.addView(target);
                target.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }

            this.setVisibility(View.GONE);
            container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            group.invalidate();
        }
    }

    /**
     * Returns the default background to display
     */
    private ShapeDrawable getDefaultBackground() {
        ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
        drawable.getPaint().setColor(badgeBackgroundColor);
        return drawable;
    }

    /**
     * Convert the dps to pixels, based on density scale
     *
     * @param dp to convert
     * @return converted value(px)
     */
    private int toPx(int dp) {
        // Truncates, e.g. 5 dp at density 2.75 is 13.75 px, giving 13.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private void init(Context context, View target, int tabIndex) {

        this.context = context;
        this.target = target;
        this.tabIndex = tabIndex;
        // Position codes are 1..6 as handled in updateLayoutParams; other values leave gravity as
        // it was.
        badgePosition = 2; // top right
        horizontalMargin = verticalMargin = toPx(5);
        badgeBackgroundColor = DEFAULT_BG_COLOR;
        setTypeface(Typeface.SANS_SERIF);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);

        showAnimation = new AlphaAnimation(0, 1);
        showAnimation.setInterpolator(new DecelerateInterpolator());
        showAnimation.setDuration(200);
        hideAnimation = new AlphaAnimation(1, 0);
        hideAnimation.setInterpolator(new AccelerateInterpolator());
        hideAnimation.setDuration(200);
        setBackgroundResource(2131231305);
        isShown = false;

        if (this.target != null) {
            attachToTarget(this.target);
        } else {
            // With no target, the badge is laid out in place and made visible.
            showBadge();
        }
    }

    private static boolean isNumeric(String str) {
        // True only for non-empty digits with at most one inner dot; null or empty gives false.
        return  !TextUtils.isEmpty(str) && (str.matches("\\d+(\\.\\d+)?") || str.matches("[\\d]+"));
    }

    /**
     * Make the badgeView being showed
     *
     * @param animate flag to apply the default animation or not
     * @param anim    animation to apply if the flag is true
     */
    private void showBadge(boolean animate, Animation anim) {
        // Text longer than two characters, such as "99+", drops to 8 sp to fit the badge.
        if (!TextUtils.isEmpty(getText()) && getText().length() > 2) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
        } else {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        }

        if (getBackground() == null) {
            if (backgroundDrawable == null) {
                backgroundDrawable = getDefaultBackground();
            }
        }

        updateLayoutParams();


        if (animate) {
            this.startAnimation(anim);
        }

        this.setVisibility(View.VISIBLE);
        isShown = true;
    }

    protected void updateLayoutParams() {
        FrameLayout.LayoutParams lp;
        ViewGroup.LayoutParams targetLp = this.getLayoutParams();

        // Existing FrameLayout params are reused so other fields survive; instanceof already
        // rejects null.
        if (targetLp != null && targetLp instanceof FrameLayout.LayoutParams) {
            lp = (FrameLayout.LayoutParams) targetLp;
        } else {
            lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }// 有文本时使用固定大小
        if (!TextUtils.isEmpty(getText())) {
            // Any text gives a fixed 14 dp square whatever its length.
            lp.width = lp.height = dpToPx(getContext(), 14);
        }
        switch (badgePosition) {
            case 1: // top left
                lp.gravity = Gravity.LEFT | Gravity.TOP;
                lp.setMargins(horizontalMargin, verticalMargin, 0, 0);
                break;
            case 2: // top right
                lp.gravity = Gravity.RIGHT | Gravity.TOP;
                lp.setMargins(0, verticalMargin, horizontalMargin, 0);
                break;
            case 3: // bottom left
                lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
                lp.setMargins(horizontalMargin, 0, 0, verticalMargin);
                break;
            case 4: // bottom right
                lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                lp.setMargins(0, 0, horizontalMargin, verticalMargin);
                break;
            case 5: // center
                lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                lp.setMargins(0, 0, 0, 0);
                break;
            case 6: // right
                lp.gravity = Gravity.RIGHT;
                lp.setMargins(0, 0, 0, 0);
                break;
        }
        setLayoutParams(lp);
    }

    public int getBadgeBackgroundColor() {
        return badgeBackgroundColor;
    }

    public int getBadgePosition() {
        return badgePosition;
    }

    public int getHorizontalBadgeMargin() {
        return horizontalMargin;
    }

    /**
     * Returns the view on which the badge is set
     *
     * @return target view
     */
    public View getTarget() {
        return target;
    }

    public int getVerticalBadgeMargin() {
        return verticalMargin;
    }

    /**
     * Convert dp to px
     *
     * @param dp to convert
     * @return px value
     */
    public int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to nearest, e.g. 14 dp at density 2.75 is 38.5 + 0.5, giving 39 px.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Returns visibility flag
     *
     * @return true or false
     */
    @Override
    public boolean isShown() {
        // Reports only this flag and skips the ancestor visibility check of View.isShown.
        return isShown;
    }

    /**
     * Shows the badge without animation
     */
    public void showBadge() {
        showBadge(false, null);
    }

    public void setBadgeBackgroundColor(int color) {
        this.badgeBackgroundColor = color;
        backgroundDrawable = getDefaultBackground();
        setBackground(backgroundDrawable);
    }


    /**
     * Set the badge margin
     */
    public void setBadgeMargin(int margin) {
        // Takes pixels, unlike the 5 dp default which init converts.
        horizontalMargin = verticalMargin = margin;
    }

    /**
     * Set the position of the badge, positioned by default to the right top
     * of the View.
     *
     * @param layoutPosition Position constant.
     */
    public void setBadgePosition(int layoutPosition) {
        this.badgePosition = layoutPosition;
    }

    /**
     * Set the oval shape drawable as background
     */
    public void setOvalShape(int sizePx) {

        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // sizePx is converted as dp and doubled, e.g. 6 gives a 12 dp side; layout params must
        // already exist.
        layoutParams.height = toPx(sizePx * 2);
        layoutParams.width = toPx(sizePx * 2);
        setBackgroundResource(2131231305);
        requestLayout();

    }

    /**
     * 自定义小红点数字文本 用于显示超过个数的格式 默认允许显示最大99 超过99显示99+
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        String string = text.toString();
        // Numeric text above 99, e.g. "150" or "100.5", is shown as "99+"; the double takes any length.
        if(isNumeric(string) && Double.parseDouble(string) > 99){
            string = "99+";
            super.setText(string, type);
        }else{
            super.setText(text, type);
        }
    }

}
