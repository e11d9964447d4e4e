/*
 * Answers a click on the rationale dialog, taking the request code and permissions from the shared
 * config. On the positive button it first tells the rationale listener and then asks for the
 * permissions, through the parent fragment if there is one and otherwise through the activity. Any
 * other button tells the rationale listener of the refusal and passes every permission to
 * onPermissionsDenied. Both listeners are optional.
 */
package com.zenvefen.weather.easypermissions;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import java.util.Arrays;

/**
 * Buttons of the rationale dialog: positive starts the permission request from the host (parent
 * fragment or activity), negative reports all permissions as denied.
 */
class RationaleDialogListener implements DialogInterface.OnClickListener {

    /**
     * Typed as Fragment because only getParentFragment and getActivity are used.
     */
    private final Fragment dialogFragment;
    private final RationaleDialogBuilder config;
    private final EasyPermissions.PermissionCallbacks callbacks;
    private final EasyPermissions.PermissionRationaleListener rationaleListener;

    RationaleDialogListener(RationaleDialogFragmentCompat dialogFragment, RationaleDialogBuilder config,
            EasyPermissions.PermissionCallbacks callbacks,
            EasyPermissions.PermissionRationaleListener rationaleListener) {
        this.dialogFragment = dialogFragment;
        this.config = config;
        this.callbacks = callbacks;
        this.rationaleListener = rationaleListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int requestCode = config.requestCode;
        // Every value other than BUTTON_POSITIVE, the neutral button included, takes the denied
        // branch.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            if (rationaleListener != null) {
                rationaleListener.onRationaleAccepted(requestCode);
            }
            // A parent fragment is preferred, so the result comes back to that fragment's
            // onRequestPermissionsResult instead of the activity's.
            Fragment parent = dialogFragment.getParentFragment();
            if (parent != null) {
                parent.requestPermissions(config.permissions, requestCode);
            } else {
                Activity activity = dialogFragment.getActivity();
                // With neither a parent nor an activity, nothing is requested and no callback
                // runs.
                if (activity != null) {
                    ActivityCompat.requestPermissions(activity, config.permissions, requestCode);
                }
            }
        } else {
            if (rationaleListener != null) {
                rationaleListener.onRationaleDenied(requestCode);
            }
            if (callbacks != null) {
                // Arrays.asList gives a fixed-size view of the array, so the callback must not add
                // or remove entries.
                callbacks.onPermissionsDenied(requestCode, Arrays.asList(config.permissions));
            }
        }
    }
}
