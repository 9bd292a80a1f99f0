/*
 * Static helpers: a new API client on each call and a short toast.
 */
package com.video.fullscreenvideostatus.Utils;

import android.content.Context;
import android.widget.Toast;

import com.video.fullscreenvideostatus.Api.ApiInterface;
import com.video.fullscreenvideostatus.Api.RetroCreate;

public class Global {

    /**
     * The context is not used; each call builds a fresh client from the current base URL.
     */
    public static ApiInterface initRetrofit(Context context) {
        return new RetroCreate().getClient();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
