/*
 * Stand-in for SVGAPlayer (com.opensource.svgaplayer): an ImageView that shows the still image of
 * the animation it is given.
 */
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.ImageView;

public class SVGAImageView extends ImageView {

    private SVGAVideoEntity videoItem;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVideoItem(SVGAVideoEntity item) {
        videoItem = item;
        setImageBitmap(item == null ? null : item.image);
    }

    /** Shows the image of the item set by setVideoItem. */
    public void startAnimation() {
        if (videoItem != null) {
            setImageBitmap(videoItem.image);
        }
    }
}
