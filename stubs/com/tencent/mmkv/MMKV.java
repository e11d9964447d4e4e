/*
 * Stand-in for MMKV (com.tencent.mmkv): the members this app calls. The real library keeps its data
 * through native code; this one keeps it in the app's SharedPreferences (file "mmkv.default").
 */
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

public class MMKV {

    /** Loads a native library; the real library needs one, this stand-in loads none. */
    public interface LibLoader {
        void loadLibrary(String libName);
    }

    private static final String DEFAULT_ID = "mmkv.default";
    private static volatile Context appContext;
    private static MMKV defaultInstance;

    private final SharedPreferences prefs;

    private MMKV(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /** Must run before defaultMMKV(); returns the root folder. */
    public static String initialize(Context context) {
        setContext(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        return appContext.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    /**
     * Form with an explicit folder and native-library loader. The stand-in keeps its data in
     * SharedPreferences, so it still needs the application: it takes the running one.
     */
    public static String initialize(String dir, LibLoader loader) {
        try {
            setContext((Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("MMKV: no running application", e);
        }
        return dir;
    }

    private static synchronized void setContext(Context context) {
        if (context != appContext) defaultInstance = null;
        appContext = context;
    }

    public static synchronized MMKV defaultMMKV() {
        if (appContext == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        if (defaultInstance == null) {
            defaultInstance = new MMKV(appContext.getSharedPreferences(DEFAULT_ID, Context.MODE_PRIVATE));
        }
        return defaultInstance;
    }

    public boolean encode(String key, boolean value) {
        return prefs.edit().putBoolean(key, value).commit();
    }

    public boolean encode(String key, String value) {
        return prefs.edit().putString(key, value).commit();
    }

    /** The stored boolean, or defaultValue when the key is absent or holds another type. */
    public boolean decodeBool(String key, boolean defaultValue) {
        try {
            return prefs.getBoolean(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    /** The stored string, or defaultValue when the key is absent or holds another type. */
    public String decodeString(String key, String defaultValue) {
        try {
            return prefs.getString(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }
}
