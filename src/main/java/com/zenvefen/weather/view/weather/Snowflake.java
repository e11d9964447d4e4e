/*
 * Mutable record of one falling flake: its top-left position, its size and its per-frame speed on
 * each axis. WeatherSnowView creates these, moves them by their speeds before every frame and
 * draws them as bitmap rectangles.
 */
package com.zenvefen.weather.view.weather;

/**
     * 雪花 用于存放雪花的信息
     */
public class Snowflake {

        /**
         * Top-left corner in pixels; drawFlakes uses it as the rectangle's left and top.
         */
        private int x;
        private int y;
        private int width;
        private int height;
        /**
         * Pixels added to x on each frame; a negative value moves the flake left.
         */
        private int speedX;
        private int speedY;
    public int getHeight() {
        return height;
    }

    public int getSpeedX() {
        return speedX;
    }

    public int getSpeedY() {
        return speedY;
    }

    public int getWidth() {
        return width;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setSpeedX(int speedX) {
        this.speedX = speedX;
    }

    public void setSpeedY(int speedY) {
        this.speedY = speedY;
    }

    public void setWidth(int width) {
        this.width = width;
    }



    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

}
