/*
 * Forwards fragment lifecycle events to one optional LifecycleListener: activity creation (with
 * the current resource configuration), resume, configuration changes and destroy. Each callback
 * calls super first and does nothing while listener is null. On destroy the listener is told once
 * and then cleared, so later callbacks on this instance reach no one.
 */
package com.gyf.titleBar;

import android.content.res.Configuration;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public final class SupportRequestManagerFragment extends Fragment {
    @Nullable
    LifecycleListener listener;

    @Override
    public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (listener != null) {
            listener.onActivityCreated(getResources().getConfiguration());
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (listener != null) {
            listener.onResume();
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (listener != null) {
            listener.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (listener != null) {
            listener.onDestroy();
            // Cleared after notifying so the listener is not held past destroy and cannot be
            // called twice.
            listener = null;
        }
    }

}
