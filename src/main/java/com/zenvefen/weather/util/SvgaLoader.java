/*
 * Decodes an SVGA animation from a URL with the shared SVGAParser and plays it in the view passed
 * to the constructor. The Context argument is not kept.
 */
package com.zenvefen.weather.util;

import android.content.Context;

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.URL;

public class SvgaLoader {

    private SVGAImageView svgaView;

    public SvgaLoader(Context context, SVGAImageView svgaImageView) {
        this.svgaView = svgaImageView;
    }

    public void loadUrl(String url) {
        SVGAParser loader = SVGAParser.Companion.shareParser();
        // A null URL loads nothing.
        if (url == null) {
            return;
        }
        try {
            // A malformed address makes new URL throw; the exception is printed and the view stays
            // unchanged.
            loader.decodeFromURL(new URL(url), new SVGAParser.ParseCompletion(){

                // Hands the loaded item to the view, then starts its animation.
                @Override public void onComplete(SVGAVideoEntity videoItem) {
                    svgaView.setVideoItem(videoItem);
                    svgaView.startAnimation();
                }

                // Decode failures are ignored, and the view keeps what it showed before.
                @Override public void onError() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
