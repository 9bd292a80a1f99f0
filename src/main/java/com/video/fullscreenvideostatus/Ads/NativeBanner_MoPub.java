/*
 * nativeAd_mopub() sends one request for SplashActivity.Mopub_native. On load it inflates the ad
 * layout, lets the ad fill and prepare that view, and puts it in the container as its only child;
 * a failure hides the container.
 */
package com.video.fullscreenvideostatus.Ads;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.video.fullscreenvideostatus.R;
import com.video.fullscreenvideostatus.UI.Splash.SplashActivity;

/**
 * Loads a MoPub native banner into the container, or hides the container when none comes.
 */
public class NativeBanner_MoPub {
    Activity activity;
    LinearLayout adContainer;

    public NativeBanner_MoPub(Activity activity, LinearLayout adContainer) {
        this.activity = activity;
        this.adContainer = adContainer;
    }

    public void nativeAd_mopub() {
        MoPubNative moPubNative = new MoPubNative(activity, SplashActivity.Mopub_native, new MoPubNative.MoPubNativeNetworkListener() {
            @Override
            public void onNativeLoad(NativeAd nativeAd) {
                View adView = LayoutInflater.from(activity).inflate(R.layout.mopub_native_ad, adContainer, false);
                nativeAd.renderAdView(adView);
                nativeAd.prepare(adView);
                // Clearing first makes a repeated call replace the earlier ad rather than stack a
                // second one.
                adContainer.removeAllViews();
                adContainer.addView(adView);
                adContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                // GONE rather than INVISIBLE, so the empty container takes no space.
                adContainer.setVisibility(View.GONE);
            }
        });
        moPubNative.makeRequest();
    }
}
