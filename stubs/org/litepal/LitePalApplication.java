/*
 * Stand-in for LitePal (org.litepal): holds the application context given to LitePal.initialize.
 */
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {

    static volatile Context sContext;

    /** The context given to LitePal.initialize. */
    public static Context getContext() {
        if (sContext == null) {
            throw new IllegalStateException("Call LitePal.initialize(Context) first.");
        }
        return sContext;
    }
}
