package com.video.fullscreenvideostatus;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.video.fullscreenvideostatus.Model.VideoData;
import com.video.fullscreenvideostatus.UI.Home.HomeActivity;
import com.video.fullscreenvideostatus.UI.Home.HomeFragment.HomeFragment;
import com.video.fullscreenvideostatus.UI.Splash.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's start on its host here, Robolectric: the device's user granted storage access on an
 * earlier run; the launcher opens SplashActivity, and each screen that the app starts is opened in
 * turn until HomeActivity shows its first grid. Each screen's class, texts and grid are printed.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        grantStorage();
        System.out.println("server: " + server.baseUrl());
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        print(screen);
        while (!(screen instanceof HomeActivity)) {
            Intent next = nextStarted();
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            print(screen);
        }
        waitFor("the first grid", () -> !HomeFragment.videoDataList.isEmpty());
        System.out.println("  grid (Most Viewed), " + HomeFragment.videoDataList.size() + " items:");
        for (VideoData video : HomeFragment.videoDataList) {
            System.out.println("    " + video.getMusic() + " by " + video.getUser_name() + ", " + video.getViews() + " views, " + video.getLikes() + " likes");
        }
    }

    private static void print(Activity screen) {
        List<String> texts = new ArrayList<>();
        collectTexts(screen.getWindow().getDecorView(), texts);
        System.out.println(screen.getClass().getSimpleName() + ": " + texts);
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
