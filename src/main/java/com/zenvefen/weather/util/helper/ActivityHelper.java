/*
 * Keeps a process-wide list of activities. init adds the calling activity and, whenever the
 * Application differs from the last one seen, registers lifecycle callbacks whose only work is to
 * remove each destroyed activity. add and remove are synchronized on the class, and add skips an
 * activity already listed, so the list holds no duplicates. The callback fires for every activity
 * of the application, whether it was added here or not; removing one that was never added leaves
 * the list unchanged.
 */
package com.zenvefen.weather.util.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Stack of the live activities that registered here. An activity leaves the stack when it is
 * destroyed.
 */
public class ActivityHelper {

    private static final List<Activity> activities = new ArrayList<>();
    private static Application lifecycleOwner;

    /**
     * Puts the activity on the stack and makes sure it is taken off again on destroy.
     */
    public static void init(Activity activity) {
        addActivity(activity);
        Application application = activity.getApplication();
        // Comparing with the last application registered stops repeated init calls from stacking
        // one more callback per activity.
        if (application != null && lifecycleOwner != application) {
            lifecycleOwner = application;
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity a, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity a) {
                }

                @Override
                public void onActivityResumed(Activity a) {
                }

                @Override
                public void onActivityPaused(Activity a) {
                }

                @Override
                public void onActivityStopped(Activity a) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity a, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity a) {
                    removeActivity(a);
                }
            });
        }
    }

    public static synchronized void addActivity(Activity activity) {
        // contains compares with equals over the whole list, so each add is a linear scan.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }
}
