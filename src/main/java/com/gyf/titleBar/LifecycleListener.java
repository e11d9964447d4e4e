package com.gyf.titleBar;

import android.content.res.Configuration;

/**
 * Lifecycle of the page a SupportRequestManagerFragment is attached to.
 */
interface LifecycleListener {
    void onActivityCreated(Configuration configuration);

    void onResume();

    void onConfigurationChanged(Configuration newConfig);

    void onDestroy();
}
