/*
 * Watches every activity through the application's lifecycle callbacks, which the constructor
 * registers. Started and stopped events keep a count of visible activities. When the count rises
 * from zero after it has once fallen to zero, the manager requests an app open ad and shows it
 * over the activity that was started last.
 */
package com.video.fullscreenvideostatus.Ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.video.fullscreenvideostatus.UI.Splash.SplashActivity;
import com.video.fullscreenvideostatus.Utils.MyApplication;

/**
 * Shows a Google app open ad when the app comes back to the foreground. The first start is left
 * to SplashActivity.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {
    private Activity currentActivity;
    /**
     * Activities started and not yet stopped; moving from A to B goes 1, 2 (B started), 1 (A
     * stopped), so switching screens never reaches zero.
     */
    private int startedActivities;
    /**
     * Starts false, so the first launch shows nothing, and it is never reset once set.
     */
    private boolean wasInBackground;

    public AppOpenManager(MyApplication myApplication) {
        myApplication.registerActivityLifecycleCallbacks(this);
    }

    private void showAdIfAvailable() {
        String adUnitId = SplashActivity.Google_open_ads;
        // The unit id is read on each return; while it is null or empty no request is made.
        if (adUnitId == null || adUnitId.isEmpty()) {
            return;
        }
        AppOpenAd.load(currentActivity, adUnitId, new AdRequest.Builder().build(), AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                // The load is asynchronous, and the activity may have been destroyed in the
                // meantime.
                if (currentActivity != null) {
                    ad.show(currentActivity);
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.d("AppOpenManager", "" + loadAdError.getMessage());
            }
        });
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
        // Only a start after every activity had stopped counts as a return to the foreground.
        if (startedActivities++ == 0 && wasInBackground) {
            showAdIfAvailable();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--startedActivities == 0) {
            wasInBackground = true;
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Destroying an older activity leaves the current one in place.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
