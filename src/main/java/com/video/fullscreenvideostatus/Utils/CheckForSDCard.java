/*
 * Reports whether primary external storage is mounted, by comparing its state with MEDIA_MOUNTED.
 */
package com.video.fullscreenvideostatus.Utils;

import android.os.Environment;

public class CheckForSDCard {
    public static boolean isSDCardPresent() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }
}
