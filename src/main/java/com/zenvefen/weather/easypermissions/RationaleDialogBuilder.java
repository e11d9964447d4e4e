/*
 * Holds a rationale dialog's two button labels, message, request code and permissions, writes them
 * to a Bundle and reads them back under five fixed keys, and builds the dialog from them. A caller
 * either passes the values directly or restores them from a Bundle that toBundle produced. The
 * dialog is then made by create, with both buttons reporting to the same listener.
 */
package com.zenvefen.weather.easypermissions;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

/**
 * Texts, request code and permissions of a rationale dialog, kept in the dialog fragment's
 * arguments, and the dialog built from them.
 */
class RationaleDialogBuilder {

    /**
     * toBundle and the Bundle constructor share these keys, so a key renamed in only one place
     * reads back as null or 0.
     */
    private static final String KEY_POSITIVE_BUTTON = "positiveButton";
    private static final String KEY_NEGATIVE_BUTTON = "negativeButton";
    private static final String KEY_RATIONALE_MESSAGE = "rationaleMsg";
    private static final String KEY_REQUEST_CODE = "requestCode";
    private static final String KEY_PERMISSIONS = "permissions";

    String positiveButton;
    String negativeButton;
    String rationaleMsg;
    int requestCode;
    String[] permissions;

    RationaleDialogBuilder(String positiveButton, String negativeButton, String rationaleMsg,
            int requestCode, String[] permissions) {
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.rationaleMsg = rationaleMsg;
        this.requestCode = requestCode;
        this.permissions = permissions;
    }

    /**
     * A missing key leaves the text fields and permissions null and requestCode 0, since the
     * Bundle getters fall back to those defaults.
     */
    RationaleDialogBuilder(Bundle bundle) {
        positiveButton = bundle.getString(KEY_POSITIVE_BUTTON);
        negativeButton = bundle.getString(KEY_NEGATIVE_BUTTON);
        rationaleMsg = bundle.getString(KEY_RATIONALE_MESSAGE);
        requestCode = bundle.getInt(KEY_REQUEST_CODE);
        permissions = bundle.getStringArray(KEY_PERMISSIONS);
    }

    Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_POSITIVE_BUTTON, positiveButton);
        bundle.putString(KEY_NEGATIVE_BUTTON, negativeButton);
        bundle.putString(KEY_RATIONALE_MESSAGE, rationaleMsg);
        bundle.putInt(KEY_REQUEST_CODE, requestCode);
        bundle.putStringArray(KEY_PERMISSIONS, permissions);
        return bundle;
    }

    /**
     * Not cancelable, so the user can close the dialog only with one of its buttons and the
     * listener hears every outcome. Both buttons share the listener, which tells them apart by the
     * which argument.
     */
    AlertDialog create(Context context, RationaleDialogListener listener) {
        return new AlertDialog.Builder(context)
                .setCancelable(false)
                .setPositiveButton(positiveButton, listener)
                .setNegativeButton(negativeButton, listener)
                .setMessage(rationaleMsg)
                .create();
    }
}
