/*
 * Creating an instance starts the load at once and shows the ad over the given activity as soon as
 * it arrives. The listener lives in one static field shared by all instances. It has to be set
 * before the ad finishes loading, and a later setInterfaceInter replaces it for any load still
 * running.
 */
package com.video.fullscreenvideostatus.Ads;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.video.fullscreenvideostatus.UI.Splash.SplashActivity;

/**
 * Loads a Google interstitial and shows it once loaded. The listener set through
 * setInterfaceInter() is called when the ad is dismissed or fails to load or show.
 */
public class Interstitial_Google {
    private static OnclickInter onclickInter;

    public Interstitial_Google(final Activity activity) {
        InterstitialAd.load(activity, SplashActivity.Google_interstitial, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                // The callback is attached before show so that a dismissal or a failed show
                // reaches the listener.
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        onclickInter.clicked();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        onclickInter.clicked();
                    }
                });
                interstitialAd.show(activity);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // A failed load calls the same listener, so the caller goes on whether or not an
                // ad appeared.
                onclickInter.clicked();
            }
        });
    }

    public static void setInterfaceInter(OnclickInter onclickInter) {
        Interstitial_Google.onclickInter = onclickInter;
    }

    public interface OnclickInter {
        void clicked();
    }
}
