/*
 * Builds the start screen. Three image buttons open the privacy policy, the store listing and a
 * share sheet. A native ad goes into one of the layout's containers, chosen by
 * SplashActivity.Ads_priority. The start button leads to PermissionActivity, either at once or
 * through an interstitial, depending on connectivity and that same priority. Ads_priority is read
 * with equals in onCreate and on each click, so it must be non-null before this screen opens.
 */
package com.video.fullscreenvideostatus.UI.Start;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.video.fullscreenvideostatus.Ads.Interstitial_Google;
import com.video.fullscreenvideostatus.Ads.Interstitial_MoPub;
import com.video.fullscreenvideostatus.Ads.Interstitial_Qureka;
import com.video.fullscreenvideostatus.Ads.NativeBanner_MoPub;
import com.video.fullscreenvideostatus.Ads.Native_Google;
import com.video.fullscreenvideostatus.Ads.Native_Qureka;
import com.video.fullscreenvideostatus.R;
import com.video.fullscreenvideostatus.UI.Permission.PermissionActivity;
import com.video.fullscreenvideostatus.UI.Splash.SplashActivity;
import com.video.fullscreenvideostatus.Utils.MyApplication;

public class StartActivity extends AppCompatActivity {

    /**
     * The ad containers are looked up by whichever ad method runs; ad_googleNative is fetched in
     * all three paths so the MoPub and Qureka paths can hide it.
     */
    LinearLayout ad_googleNative, ad_qurekaNative;
    private LinearLayout ad_mopubNativeBanner;
    ImageView btnPrivacy;
    ImageView rateUs, shareApp;
    /**
     * Replaced with a new Interstitial_Google on each start click while the priority is "2";
     * nothing else in this class reads it.
     */
    Interstitial_Google interstitial_ad_google;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);


        btnPrivacy = findViewById(R.id.btnPrivacy);
        rateUs = findViewById(R.id.rateUs);
        shareApp = findViewById(R.id.shareApp);

        // Opens the fixed privacy policy address with ACTION_VIEW, which hands it to whatever app
        // handles web links.
        btnPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://privacy-policy.example/"));
                startActivity(intent);
            }
        });

        rateUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The store listing link is built from the runtime package name, so it stays
                // correct for any application id. Without a store app it opens on the web.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            }
        });
        // Shares a plain-text message holding the store link built from the runtime package name;
        // it is started directly rather than through a chooser intent.
        shareApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, "Hey check out my app at: https://play.google.com/store/apps/details?id=" + getPackageName());
                intent.setType("text/plain");
                startActivity(intent);
            }
        });

        // "2" loads a Google native ad, "3" a MoPub native banner and "5" a Qureka native ad; any
        // other value loads no ad and leaves every container as the layout defines it.
        if (SplashActivity.Ads_priority.equals("2")){
            google_Native();
        }else if (SplashActivity.Ads_priority.equals("3")){
            MoPub_bannerAD();
        }else if (SplashActivity.Ads_priority.equals("5")){
            qureka_Native();
        }
        findViewById(R.id.btnStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network the ad step is skipped entirely, so the user always reaches
                // PermissionActivity offline.
                if (MyApplication.isNetworkAvailable()) {
                    // With a network, priorities "2" and "5" navigate only from the ad callback,
                    // while "3" navigates right after creating its interstitial, and any other
                    // value at once, with no ad.
                    if (SplashActivity.Ads_priority.equals("2")){
                        Interstitial_Ad_Google2();
                        // The listener is registered statically on Interstitial_Google after the
                        // ad object is built, and navigation happens only inside clicked().
                        Interstitial_Google.setInterfaceInter(new Interstitial_Google.OnclickInter() {
                            @Override
                            public void clicked() {
                                startActivity(new Intent(StartActivity.this, PermissionActivity.class));
                            }
                        });
                    }else if (SplashActivity.Ads_priority.equals("3")){
                        new Interstitial_MoPub(StartActivity.this);
                        startActivity(new Intent(StartActivity.this, PermissionActivity.class));
                    }else if (SplashActivity.Ads_priority.equals("5")){
                        new Interstitial_Qureka(StartActivity.this);
                        // As with the Google path, the listener is set statically after
                        // construction, and PermissionActivity opens only from clicked2().
                        Interstitial_Qureka.setInterface2(new Interstitial_Qureka.Onclick2() {
                            @Override
                            public void clicked2() {
                                startActivity(new Intent(StartActivity.this, PermissionActivity.class));
                            }
                        });
                    }else{
                        startActivity(new Intent(StartActivity.this, PermissionActivity.class));
                    }
                }else{
                    startActivity(new Intent(StartActivity.this, PermissionActivity.class));
                }
            }
        });
    }

    /**
     * Creates the Google interstitial bound to this activity and keeps it in
     * interstitial_ad_google.
     */
    public void Interstitial_Ad_Google2() {
        interstitial_ad_google = new Interstitial_Google(StartActivity.this);
    }


    public void google_Native() {
        ad_googleNative = findViewById(R.id.ad_googleNative);

            // An empty Google_native value hides the container instead of attempting a load, so no
            // blank ad slot is shown.
            if (SplashActivity.Google_native.equals("")) {
                ad_googleNative.setVisibility(View.GONE);
            } else {
                Native_Google nativeGoogle = new Native_Google(this, ad_googleNative);
                nativeGoogle.nativeAd();
            }

    }

    /**
     * Swaps the Google container for the MoPub one before loading, so only one ad slot is visible.
     */
    private void MoPub_bannerAD() {
        ad_googleNative = findViewById(R.id.ad_googleNative);
        ad_googleNative.setVisibility(View.GONE);
        ad_mopubNativeBanner = findViewById(R.id.ad_mopubNativeBanner);
        ad_mopubNativeBanner.setVisibility(View.VISIBLE);
        NativeBanner_MoPub nativeBanner_mopub = new NativeBanner_MoPub(this, ad_mopubNativeBanner);
        nativeBanner_mopub.nativeAd_mopub();
    }

    /**
     * Hides the Google container and shows the Qureka one, then asks Native_Qureka to fill it.
     */
    public void qureka_Native() {
        ad_googleNative = findViewById(R.id.ad_googleNative);
        ad_googleNative.setVisibility(View.GONE);
        ad_qurekaNative = findViewById(R.id.ad_qurekaNative);
        ad_qurekaNative.setVisibility(View.VISIBLE);

        Native_Qureka nativeAd = new Native_Qureka(this, ad_qurekaNative);
        nativeAd.qureka_Native();
    }
}
