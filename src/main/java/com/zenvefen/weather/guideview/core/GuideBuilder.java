package com.zenvefen.weather.guideview.core;

/**
 * Settings of one guide overlay: where the tip view sits relative to the highlighted view, and who
 * hears that the guide showed and went away.
 */
public class GuideBuilder {

    public interface GuideListener {
        void onShowed();

        void onDismiss();
    }

    private int offsetX;
    private int offsetY;
    private int maskColor = 0xB3000000;
    private GuideListener listener;

    /**
     * Horizontal offset in dp of the tip view from the left edge of the highlight.
     */
    public GuideBuilder setOffsetX(int offsetX) {
        this.offsetX = offsetX;
        return this;
    }

    /**
     * Vertical offset in dp of the tip view from the bottom edge of the highlight.
     */
    public GuideBuilder setOffsetY(int offsetY) {
        this.offsetY = offsetY;
        return this;
    }

    /**
     * Colour of the dimmed area around the highlight.
     */
    public GuideBuilder setMaskColor(int maskColor) {
        this.maskColor = maskColor;
        return this;
    }

    public GuideBuilder setListener(GuideListener listener) {
        this.listener = listener;
        return this;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public int getMaskColor() {
        return maskColor;
    }

    public GuideListener getListener() {
        return listener;
    }
}
