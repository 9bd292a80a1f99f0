/*
 * A permission screen whose allow button first sends the user to the system all-files-access
 * settings page when needed, then asks Upermission.checkAndRequestPermissions. Only when that
 * returns true does it go on to HomeActivity. When online, the static SplashActivity.Ads_priority
 * string picks which interstitial class is created, and decides whether Home opens at once or from
 * that ad's callback. When offline, Home opens with no ad.
 */
package com.video.fullscreenvideostatus.UI.Permission;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.video.fullscreenvideostatus.Ads.Interstitial_Google;
import com.video.fullscreenvideostatus.Ads.Interstitial_MoPub;
import com.video.fullscreenvideostatus.Ads.Interstitial_Qureka;
import com.video.fullscreenvideostatus.R;
import com.video.fullscreenvideostatus.UI.Home.HomeActivity;
import com.video.fullscreenvideostatus.UI.Splash.SplashActivity;
import com.video.fullscreenvideostatus.Utils.MyApplication;
import com.video.fullscreenvideostatus.Utils.Upermission;

public class PermissionActivity extends AppCompatActivity {
    /**
     * Holds the ad object created by Interstitial_Ad_Google2, so the activity keeps a reference to
     * it while the ad is pending.
     */
    Interstitial_Google interstitial_ad_google;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_permission);

        findViewById(R.id.btnAllow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The settings screen is only launched here, not awaited, so the checks below run
                // during the same tap.
                checkPermission();
                // When this returns false nothing else happens on this tap, and the user must
                // press the button again to continue.
                if (Upermission.checkAndRequestPermissions(PermissionActivity.this)) {
                    if (MyApplication.isNetworkAvailable()) {
                        // Priorities are compared as strings. For example, "2" waits for an ad
                        // callback, "3" opens Home straight after creating its ad, and "5" waits
                        // for a callback.
                        if (SplashActivity.Ads_priority.equals("2")) {
                            Interstitial_Ad_Google2();
                            // Home opens only when clicked() is called back; the listener is
                            // handed over through a static setter after the ad object exists.
                            Interstitial_Google.setInterfaceInter(new Interstitial_Google.OnclickInter() {
                                @Override
                                public void clicked() {
                                    startActivity(new Intent(PermissionActivity.this, HomeActivity.class));
                                }
                            });
                        } else if (SplashActivity.Ads_priority.equals("3")) {
                            // Unlike the other ad branches, Home is started immediately after the
                            // ad object is constructed, without any callback.
                            new Interstitial_MoPub(PermissionActivity.this);
                            startActivity(new Intent(PermissionActivity.this, HomeActivity.class));
                        } else if (SplashActivity.Ads_priority.equals("5")) {
                            new Interstitial_Qureka(PermissionActivity.this);
                            // As in the priority "2" branch, Home opens only from clicked2().
                            Interstitial_Qureka.setInterface2(new Interstitial_Qureka.Onclick2() {
                                @Override
                                public void clicked2() {
                                    startActivity(new Intent(PermissionActivity.this, HomeActivity.class));
                                }
                            });
                        } else {
                            // Any other priority shows no ad, and Home opens directly.
                            startActivity(new Intent(PermissionActivity.this, HomeActivity.class));
                        }
                    } else {
                        // Without a network no ad is attempted.
                        startActivity(new Intent(PermissionActivity.this, HomeActivity.class));
                    }
                }

            }
        });

    }

    /**
     * Replaces the previous ad object on each call, so only the latest one is referenced.
     */
    public void Interstitial_Ad_Google2() {
        interstitial_ad_google = new Interstitial_Google(this);
    }

    /**
     * Does nothing below API 30 (Build.VERSION_CODES.R), or when all-files access is already
     * granted.
     */
    private void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                // Builds a "package:" URI from this app's package name, so the settings screen
                // opens on this app's own entry.
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        }
    }
}
