package com.zenvefen.weather.guideview.helper;

/**
 * Shape of the hole cut in the guide overlay around the target view: a rectangle grown by padding
 * dp on every side, with corners rounded by cornerRadius dp.
 */
public class GuideHighlight {

    private int padding = 6;
    private int cornerRadius = 6;

    public GuideHighlight setPadding(int padding) {
        this.padding = padding;
        return this;
    }

    public GuideHighlight setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        return this;
    }

    public int getPadding() {
        return padding;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }
}
