/*
 * Shows a permission rationale dialog that the user cannot cancel, built from this fragment's
 * arguments, and forwards the dialog's button results to callbacks found on the parent fragment or
 * the host context. onAttach collects those callbacks, onCreateDialog hands them to the listener,
 * and onDetach drops them.
 */
package com.zenvefen.weather.easypermissions;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.appcompat.app.AppCompatDialogFragment;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class RationaleDialogFragmentCompat extends AppCompatDialogFragment {

    private EasyPermissions.PermissionCallbacks permissionCallbacks;
    private EasyPermissions.PermissionRationaleListener rationaleListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Pick up callbacks from the parent Fragment or the calling Activity, if they implement them
        if (getParentFragment() != null) {
            if (getParentFragment() instanceof EasyPermissions.PermissionCallbacks) {
                permissionCallbacks = (EasyPermissions.PermissionCallbacks) getParentFragment();
            }

            if (getParentFragment() instanceof EasyPermissions.PermissionRationaleListener) {
                rationaleListener = (EasyPermissions.PermissionRationaleListener) getParentFragment();
            }
        }

        // The context is checked after the parent fragment, so when both implement an interface,
        // the context's implementation wins.
        if (context instanceof EasyPermissions.PermissionCallbacks) {
            permissionCallbacks = (EasyPermissions.PermissionCallbacks) context;
        }

        if (context instanceof EasyPermissions.PermissionRationaleListener) {
            rationaleListener = (EasyPermissions.PermissionRationaleListener) context;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With cancelable off, back presses and outside touches cannot dismiss the dialog, so it
        // always ends through a button.
        setCancelable(false);

        RationaleDialogBuilder builder =
                new RationaleDialogBuilder(getArguments());
        // Either callback may be null here when neither the parent nor the host implements it.
        RationaleDialogListener dialogListener = new RationaleDialogListener(this, builder, permissionCallbacks, rationaleListener);
        return builder.create(getContext(), dialogListener);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to a host it has left.
        permissionCallbacks = null;
        rationaleListener = null;
    }

}
