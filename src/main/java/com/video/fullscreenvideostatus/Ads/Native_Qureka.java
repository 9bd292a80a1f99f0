/*
 * qureka_Native() shows the app's own card without any request: it inflates qureka_native_ad,
 * makes a tap anywhere on it open SplashActivity.Qureka_link through a view intent, and makes it
 * the container's only child.
 */
package com.video.fullscreenvideostatus.Ads;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.video.fullscreenvideostatus.R;
import com.video.fullscreenvideostatus.UI.Splash.SplashActivity;

/**
 * The app's own native ad: a card in the container that opens Qureka_link.
 */
public class Native_Qureka {
    Activity activity;
    LinearLayout adContainer;

    public Native_Qureka(Activity activity, LinearLayout adContainer) {
        this.activity = activity;
        this.adContainer = adContainer;
    }

    public void qureka_Native() {
        View adView = LayoutInflater.from(activity).inflate(R.layout.qureka_native_ad, adContainer, false);
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The link is read at tap time, not when the card is built.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(SplashActivity.Qureka_link)));
            }
        });
        // Clearing first keeps repeated calls from stacking cards.
        adContainer.removeAllViews();
        adContainer.addView(adView);
        adContainer.setVisibility(View.VISIBLE);
    }
}
