/*
 * nativeAd() builds an AdLoader for SplashActivity.Google_native and sends one request. A loaded
 * ad is placed in a NativeAdView inflated from google_native_ad, with only the headline filled and
 * registered, and that view becomes the container's only child; a failed load hides the container.
 */
package com.video.fullscreenvideostatus.Ads;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.video.fullscreenvideostatus.R;
import com.video.fullscreenvideostatus.UI.Splash.SplashActivity;

/**
 * Loads a Google native ad into the container, or hides the container when none comes.
 */
public class Native_Google {
    Activity activity;
    LinearLayout adContainer;

    public Native_Google(Activity activity, LinearLayout adContainer) {
        this.activity = activity;
        this.adContainer = adContainer;
    }

    public void nativeAd() {
        AdLoader adLoader = new AdLoader.Builder(activity, SplashActivity.Google_native)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        // The cast holds only if the layout's root is a NativeAdView; the view is
                        // not attached here so the container can be cleared first.
                        NativeAdView adView = (NativeAdView) LayoutInflater.from(activity).inflate(R.layout.google_native_ad, adContainer, false);
                        TextView headline = adView.findViewById(R.id.ad_headline);
                        headline.setText(nativeAd.getHeadline());
                        adView.setHeadlineView(headline);
                        // The Google SDK expects the asset views to be registered before
                        // setNativeAd, which ties clicks and impressions to this view.
                        adView.setNativeAd(nativeAd);
                        adContainer.removeAllViews();
                        adContainer.addView(adView);
                        adContainer.setVisibility(View.VISIBLE);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // GONE so an empty slot takes no space.
                        adContainer.setVisibility(View.GONE);
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }
}
