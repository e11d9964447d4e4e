package com.zenvefen.weather.util;

import android.content.Context;

import com.opensource.svgaplayer.SVGAImageView;

import java.net.URL;

public class SvgaLoader {

    private SVGAImageView svgaView;

    public SvgaLoader(Context context, SVGAImageView svgaImageView) {
        this.svgaView = svgaImageView;
    }

    /**
     * A null URL returns before any loading starts. A malformed URL's exception is only logged.
     */
    public void loadUrl(String url) {
        com.opensource.svgaplayer.g loader = com.opensource.svgaplayer.g.h_3.b();
        if (url == null) {
            return;
        }
        try {
            loader.B(new URL(url), new com.opensource.svgaplayer.g.d_2(){

                // Hands the loaded item to the view, then calls r() on it.
                @Override public void b(com.opensource.svgaplayer.i videoItem) {
                    svgaView.setVideoItem(videoItem);
                    svgaView.r();
                }

                // Left empty, so nothing updates the view in this case.
                @Override public void a() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
