package com.zenvefen.weather.easypermissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime-permission helper: checks, requests (with a rationale dialog when the system says one
 * should be shown), and sorts the result into granted and denied lists for the callbacks.
 */
public class EasyPermissions {

    private static final String DIALOG_TAG = "RationaleDialogFragmentCompat";

    /**
     * Receives the outcome of a request: granted permissions and denied permissions, each only
     * when the list is not empty.
     */
    public interface PermissionCallbacks {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    /**
     * Told which button of the rationale dialog was pressed.
     */
    public interface PermissionRationaleListener {
        void onRationaleAccepted(int requestCode);

        void onRationaleDenied(int requestCode);
    }

    /**
     * True when every permission is granted (always true below Android 6).
     */
    public static boolean hasPermissions(Context context, String... perms) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Requests the permissions. When they are all held already, the activity's callbacks hear
     * it at once. When the system says a rationale should be shown and the activity can host a
     * dialog fragment, the rationale is shown first and its positive button starts the request.
     * The result arrives in the activity's onRequestPermissionsResult, which should forward it to
     * {@link #onRequestPermissionsResult}.
     */
    public static void requestPermissions(Activity activity, String rationale, int requestCode,
            String... perms) {
        if (hasPermissions(activity, perms)) {
            int[] results = new int[perms.length];
            Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            onRequestPermissionsResult(requestCode, perms, results, activity);
            return;
        }
        if (activity instanceof FragmentActivity && shouldShowRationale(activity, perms)) {
            RationaleDialogFragmentCompat dialog = new RationaleDialogFragmentCompat();
            dialog.setArguments(new RationaleDialogBuilder(
                    activity.getString(android.R.string.ok),
                    activity.getString(android.R.string.cancel),
                    rationale, requestCode, perms).toBundle());
            dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), DIALOG_TAG);
        } else {
            ActivityCompat.requestPermissions(activity, perms, requestCode);
        }
    }

    /**
     * Splits the result into granted and denied permissions and calls every receiver that
     * implements PermissionCallbacks: onPermissionsGranted for a non-empty granted list,
     * onPermissionsDenied for a non-empty denied list.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults, Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        for (Object receiver : receivers) {
            if (receiver instanceof PermissionCallbacks) {
                PermissionCallbacks callbacks = (PermissionCallbacks) receiver;
                if (!granted.isEmpty()) {
                    callbacks.onPermissionsGranted(requestCode, granted);
                }
                if (!denied.isEmpty()) {
                    callbacks.onPermissionsDenied(requestCode, denied);
                }
            }
        }
    }

    private static boolean shouldShowRationale(Activity activity, String... perms) {
        for (String perm : perms) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)) {
                return true;
            }
        }
        return false;
    }
}
