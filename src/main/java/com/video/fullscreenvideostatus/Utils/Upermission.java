/*
 * Asks for external storage read and write access together and reports whether both are granted.
 * checkAndRequestPermissions may start the system request, then returns hasPermissions at once, so
 * its result shows the state before the user answers. The answer arrives later in the activity's
 * permission callback under request code 0.
 */
package com.video.fullscreenvideostatus.Utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class Upermission {

    /**
     * The request code that comes back in the activity's onRequestPermissionsResult for this
     * request.
     */
    public static final int REQUEST_PERMISSION_MULTIPLE = 0;

    public static boolean checkAndRequestPermissions(Activity activity) {

        String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE
                , Manifest.permission.WRITE_EXTERNAL_STORAGE};

        if (ContextCompat.checkSelfPermission(activity, String.valueOf(permissions))
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    permissions, REQUEST_PERMISSION_MULTIPLE);
        }

        return hasPermissions(activity, permissions);
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        // Below API 23, or with a null context or array, this returns true, since older versions
        // grant permissions at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                // Returns false on the first permission not granted; all must be granted for true.
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }
}
