// Stand-in for the MoPub SDK: it loads no ads.
package com.mopub.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MoPub {
    /**
     * Calls back at once, skipping MoPub's real initialization.
     */
    public static void initializeSdk(Context context, SdkConfiguration sdkConfiguration, final SdkInitializationListener sdkInitializationListener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                sdkInitializationListener.onInitializationFinished();
            }
        });
    }
}
