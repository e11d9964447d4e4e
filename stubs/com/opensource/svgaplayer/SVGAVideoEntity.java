/*
 * Stand-in for SVGAPlayer (com.opensource.svgaplayer): a parsed animation, here one still image.
 */
package com.opensource.svgaplayer;

import android.graphics.Bitmap;

public class SVGAVideoEntity {

    final Bitmap image;

    SVGAVideoEntity(Bitmap image) {
        this.image = image;
    }
}
