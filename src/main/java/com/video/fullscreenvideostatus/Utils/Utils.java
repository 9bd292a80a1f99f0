/*
 * Static helpers for screens: a network check handed to MyApplication, one shared non-cancelable
 * progress dialog, and a toast passed on to Global.
 */
package com.video.fullscreenvideostatus.Utils;

import android.app.ProgressDialog;
import android.content.Context;

public class Utils {
    /**
     * One dialog at a time, shared by every screen.
     */
    private static ProgressDialog progressDialog;

    public static boolean isNetworkAvailable(Context context) {
        return MyApplication.isNetworkAvailable();
    }

    public static void ProgressDialogShow(Context context) {
        // A call while the dialog is showing does nothing, so nested show calls leave one dialog
        // and one stop closes it.
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Does nothing if no dialog was shown or it is already closed.
     */
    public static void ProgressDialogStop(Context context) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public static void showToast(Context context, String message) {
        Global.showToast(context, message);
    }
}
