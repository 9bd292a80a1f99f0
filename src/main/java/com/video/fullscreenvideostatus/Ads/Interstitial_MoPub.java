/*
 * Creating an instance builds the interstitial for SplashActivity.Mopub_interstitial, attaches the
 * listener and starts the load; a loaded ad is shown at once, a failure is only logged, and
 * nothing is reported back.
 */
package com.video.fullscreenvideostatus.Ads;

import android.app.Activity;
import android.util.Log;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.video.fullscreenvideostatus.UI.Splash.SplashActivity;

/**
 * Loads a MoPub interstitial and shows it once loaded. Callers do not wait for it.
 */
public class Interstitial_MoPub {

    public Interstitial_MoPub(Activity activity) {
        MoPubInterstitial moPubInterstitial = new MoPubInterstitial(activity, SplashActivity.Mopub_interstitial);
        // The listener is set before load() so the outcome of the load is not missed.
        moPubInterstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                interstitial.show();
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                Log.d("Interstitial_MoPub", "" + errorCode);
            }
        });
        moPubInterstitial.load();
    }
}
