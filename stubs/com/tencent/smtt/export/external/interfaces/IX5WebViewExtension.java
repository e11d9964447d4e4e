/*
 * Stand-in for Tencent X5 (com.tencent.smtt.export.external.interfaces.IX5WebViewExtension): the X5
 * core's extra view settings, here applied to the system WebView.
 */
package com.tencent.smtt.export.external.interfaces;

import android.graphics.drawable.Drawable;

public interface IX5WebViewExtension {
    void setScrollBarFadingEnabled(boolean enabled);

    void setVerticalScrollBarEnabled(boolean enabled);

    void setVerticalTrackDrawable(Drawable drawable);
}
