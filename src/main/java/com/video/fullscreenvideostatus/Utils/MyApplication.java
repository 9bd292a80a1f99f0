/*
 * Sets up process-wide state when the app starts. It keeps itself as a static context, opens the
 * private "PrefStore" preferences, forces light mode and creates the AppOpenManager. The static
 * helpers rely on onCreate having run first: isNetworkAvailable needs the stored context, and
 * set_number and get_number need the preferences.
 */
package com.video.fullscreenvideostatus.Utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.appcompat.app.AppCompatDelegate;

import com.video.fullscreenvideostatus.Ads.AppOpenManager;

public class MyApplication extends Application {
    static SharedPreferences preferences;
    static SharedPreferences.Editor prefEditor;
    private static Context context;
    private static AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        preferences = getSharedPreferences("PrefStore", Context.MODE_PRIVATE);
        prefEditor = preferences.edit();

        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        appOpenManager = new AppOpenManager(this);
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        // True only when an active network exists and reports itself connected; with no active
        // network the null check gives false.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static void set_number(int number) {
        // commit writes synchronously, so the value is on disk before this returns.
        prefEditor.putInt("number", number).commit();
    }
    public static int get_number() {
        // Returns 1 when no number has been stored yet.
        return preferences.getInt("number", 1);
    }
}
