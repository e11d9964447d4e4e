/*
 * Converts between pixel and density-independent units and measures the screen, the status bar and
 * the content area. It also decides whether the display has a notch by trying several
 * device-specific reflective probes and then the platform cutout API. getContentHeightDp ties
 * these together: it applies immersive window flags, reads the raw display height, subtracts the
 * status bar only when hasNotch reports a notch, and converts the result to dp. App-wide resources
 * come from the static application context that LeakCanaryApplication exposes. Reflection failures
 * are caught and treated as "no notch" or a zero value.
 */
package com.zenvefen.weather.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.zenvefen.weather.application.LeakCanaryApplication;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DisplayUtil2 {

    /**
     * Delegates to TypedValue.applyDimension, so unit is a TypedValue.COMPLEX_UNIT_* constant; for
     * example, COMPLEX_UNIT_DIP with size 10 at density 3.0 gives 30.0. A null context falls back
     * to the system Resources, whose metrics describe the default display without app-level
     * overrides.
     */
    public static float toPixels(Context context, int unit, float size) {
        Resources resources = (context == null ? Resources.getSystem() : context
                .getResources());
        return TypedValue.applyDimension(unit, size, resources
                .getDisplayMetrics());
    }

    /**
     * getColor and getDimen go through this, so they resolve against the application context's
     * configuration, not an activity's theme.
     */
    public static Resources getResources() {
        return getAppContext().getResources();
    }

    public static Context getAppContext() {
        return LeakCanaryApplication.getAppContext();
    }

    public static int getColor(int id) {
        return getResources().getColor(id);
    }

    public static float getDimen(int id) {
        return getResources().getDimension(id);
    }

    /**
     * @return Screen height plus status bar height in pixels.
     */
    public static int getFullHeightPx(Context context) {
        // Adds the status bar dimension to the application metrics height and truncates the float
        // sum to int.
        return (int) (getScreenHeightPx(context) + getStatusBarHeight(context));
    }

    public static int getScreenHeightPx(Context context) {
        DisplayMetrics display = context.getApplicationContext().getResources().getDisplayMetrics();
        return display.heightPixels;
    }

    public static float getScreenWidthDp(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // A zero or negative density would divide by zero or flip the sign, so 1.0 is used
        // instead.
        if (density <= 0) {
            density = 1.0f;
        }
        // The 0.5 is added but the value is not truncated, so 1080 px at density 3.0 returns
        // 360.5.
        return context.getResources().getDisplayMetrics().widthPixels / density + 0.5f;
    }

    public static float getScreenWidthPx(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // Reads the metrics of the activity's default display through its own window manager
        // rather than through application resources.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public static float getStatusBarHeight(Context context) {
        float height = 0f;
        // Looks up the platform's "status_bar_height" dimen by name. getIdentifier returns 0 when
        // the name is not found, so the height then stays 0.
        int resourceId = context.getApplicationContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            height = context.getApplicationContext().getResources().getDimensionPixelSize(resourceId);
        }
        return height;
    }

    public static int getScreenHeightRaw(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        int h;
        // getRealMetrics exists from API 17 and reports the full physical height including system
        // decoration areas. Older releases fall back to getMetrics.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(dm);
            h = dm.heightPixels;
        } else {
            display.getMetrics(dm);
            h = dm.heightPixels;
        }
        return h;
    }

    /**
     * @return Content view height in DIP.
     */
    public static float getContentHeightDp(Activity activity) {
        float retval;
        // The flags are applied before measuring, so callers get the height that matches the
        // immersive layout set here.
        setFullscreenFlags(activity);
        int heightRaw = getScreenHeightRaw(activity);
        // With a notch, the status bar is removed from the raw height. For example, raw 2340,
        // status bar 80 and density 2.75 give 2260 / 2.75 + 0.5 = 822. Without a notch, 2340 gives
        // 851.
        if (hasNotch(activity)) {
            retval = toDp(activity, heightRaw - getStatusBarHeight(activity));
        } else {
            retval = toDp(activity, heightRaw);
        }
        return retval;
    }

    public static int toDp(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        if (density <= 0) {
            density = 1.0f;
        }
        // Adding 0.5 before the int cast rounds half up for positive values, so 1000 px at density
        // 3.0 becomes 333.83 and then 333.
        return (int) (px / density + 0.5f);
    }

    public static void setFullscreenFlags(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            // Applies only to SDK 12 through 18, where View.GONE is passed through unchanged as
            // the visibility flag value. SDK 11 and below get no change at all.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                View v = activity.getWindow().getDecorView();
                v.setSystemUiVisibility(View.GONE);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // From KitKat on, the content is laid out behind both bars, the navigation bar is
                // hidden in immersive mode, and the navigation bar is also made translucent.
                activity.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_IMMERSIVE
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean hasNotch(Activity activity) {
        // The checks short-circuit left to right, so the system-property test runs first and the
        // cutout API runs last; any true result stops the chain.
        return getSystemPropertyInt("ro.miui.notch", activity) == 1 || hasHuaweiNotch(activity) || hasOppoNotch(activity) || hasVivoNotch(activity) || hasCutout(activity);
    }

    public static boolean hasCutout(Activity activity) {
        boolean ret = false;
        // Only runs on API 28 and above. getDisplayCutout is looked up by name and a non-null
        // cutout counts as a notch. If the decor view has no root insets yet, invoke has a null
        // receiver and throws, and the method returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                String clazz = "android.view.WindowInsets";
                Class windowInsetsClass = Class.forName(clazz);
                Method getDisplayCutout = windowInsetsClass.getMethod("getDisplayCutout");
                Object instance = getDisplayCutout.invoke(activity.getWindow().getDecorView().getRootWindowInsets());
                ret = instance != null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    public static boolean hasHuaweiNotch(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // Any Throwable, including the class being absent on the device, leaves the result
            // false.
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Throwable e) {
        }
        return ret;
    }

    public static boolean hasOppoNotch(Context context) {
        // The feature name is produced by normalizeBrand, which replaces the lowercase marker
        // segment before the package manager query.
        return context.getPackageManager().hasSystemFeature(normalizeBrand("com.kllk.feature.screen.heteromorphism"));
    }

    public static boolean hasVivoNotch(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class ftFeature = cl.loadClass("android.util.FtFeature");
            Method get = ftFeature.getMethod("isFeatureSupport", int.class);
            // Passes the fixed argument 0x00000020 to isFeatureSupport. Any reflective failure
            // yields false.
            ret = (boolean) get.invoke(ftFeature, 0x00000020);
        } catch (Throwable e) {
        }
        return ret;
    }

    // Returns an empty string when neither "KLLK" nor "kllk" is present
    public static String normalizeBrand(String brand) {
        // A null or empty input also returns an empty string.
        if (TextUtils.isEmpty(brand)) {
            return "";
        }
        // The uppercase marker is checked first, so a string containing both forms gets only its
        // uppercase occurrences replaced.
        if (brand.contains("KLLK")) {
            brand = brand.replace("KLLK", "OPPO");
        } else if (brand.contains("kllk")) {
            brand = brand.replace("kllk", "oppo");
        } else {
            brand = "";
        }
        return brand;
    }

    public static boolean isMiui() {
        try {
            // Only the presence of the class matters here. A ClassNotFoundException falls through
            // to false.
            Class<?> clz = Class.forName("miui.os.Build");
            if (clz != null) {
                return true;
            }
        } catch (Exception e) {
            // ignore
        }
        return false;
    }

    public static int getSystemPropertyInt(String param, Activity activity) {
        int retval = 0;
        // Reflection runs only when isMiui is true. On every other device this returns 0, so
        // hasNotch's first test is false.
        boolean miui = isMiui();
        if (miui) {
            try {
                ClassLoader classLoader = activity.getClassLoader();
                Class mSystemPropertiesClass = classLoader.loadClass("android.os.SystemProperties");
                Class[] parameterTypes = new Class[2];
                parameterTypes[0] = String.class;
                parameterTypes[1] = Integer.TYPE;
                Method mGetIntMethod = mSystemPropertiesClass.getMethod("getInt", parameterTypes);

                Object[] args = new Object[2];
                args[0] = new String(param);
                args[1] = new Integer(0);
                // The 0 passed as the default is what getInt returns when the property is unset.
                // Any caught reflective exception also leaves retval at 0.
                retval = (Integer) mGetIntMethod.invoke(mSystemPropertiesClass, args);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return retval;
    }

    public static void measureText(Paint paint, String text, Rect bounds) {
        // Measures the whole string from index 0 to length and writes the result into the
        // caller-supplied bounds.
        paint.getTextBounds(text, 0, text.length(), bounds);
    }

}
