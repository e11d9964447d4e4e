/*
 * Static holder for three listener slots, one of each type, read and written through static
 * methods. Each setter replaces the previous listener, and each getter returns null until one is
 * set.
 */
package com.altavio.advertising.sdk;

import com.altavio.advertising.weight.interfaces.OnApkLoadListener;
import com.altavio.advertising.weight.interfaces.OnJiSuActionListener;
import com.altavio.advertising.weight.interfaces.OnMotivationToReadListener;

/**
 * 用于外部SDK回调信息
 */
public class JiSuAdResultManager {
    /**
     * Two of the three fields are public, so they can also be assigned directly, bypassing the
     * setters. The static references keep each listener reachable until it is replaced.
     */
    public static OnApkLoadListener onApkDownloadListenter;
    private static OnJiSuActionListener onJiSuActionListener;
    public static OnMotivationToReadListener onMotivationToReadListener;

    public static OnApkLoadListener getOnApkDownloadListenter() {
        return onApkDownloadListenter;
    }

    public static OnJiSuActionListener getOnJiSuActionListener() {
        return onJiSuActionListener;
    }

    public static OnMotivationToReadListener getOnMotivationToReadListener() {
        return onMotivationToReadListener;
    }

    public static void setOnApkDownloadListenter(OnApkLoadListener listener) {
        onApkDownloadListenter = listener;
    }

    public static void setOnJiSuActionListener(OnJiSuActionListener listener) {
        onJiSuActionListener = listener;
    }

    public static void setOnMotivationToReadListener(OnMotivationToReadListener listener) {
        onMotivationToReadListener = listener;
    }
}
