/*
 * Under Robolectric, startServer runs before each test and stopServer after it. Between them,
 * subclasses drive screens with openHome, tapCell and nextStarted. Each of these waits through
 * waitFor, which runs the main looper in 50 ms steps while the stub server answers on other
 * threads. Activities the app starts are recorded on the shadow application and read back as
 * intents.
 */
package com.video.fullscreenvideostatus;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.video.fullscreenvideostatus.UI.Home.HomeActivity;
import com.video.fullscreenvideostatus.UI.Home.HomeFragment.HomeFragment;
import com.video.fullscreenvideostatus.UI.Home.LatestFragment.LatestFragment;
import com.video.fullscreenvideostatus.UI.Home.SearchFragment.SearchFragment;
import com.video.fullscreenvideostatus.UI.Home.TrendingFragment.TrendingFragment;
import com.video.fullscreenvideostatus.UI.ProfileVideo.ProfileVideoActivity;
import com.video.fullscreenvideostatus.UI.Search.SearchActivity;
import com.video.fullscreenvideostatus.UI.Splash.SplashActivity;
import com.video.fullscreenvideostatus.Utils.Const;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.StubServer;

/**
 * Starts the stubs/ server for each test and points Const's public fields at it, as a setting.
 * The app's static lists and ad settings outlive a test, so they start empty again here.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StubServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        // The URLs come from the server, so they are set only after it has started.
        pointAt(server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.addExternalDir("emulated");
        // Otherwise the static lists would keep a previous test's items; openHome waits for
        // exactly 10, and leftovers would push the count past it.
        HomeFragment.videoDataList.clear();
        TrendingFragment.videoDataList.clear();
        LatestFragment.videoDataList.clear();
        SearchFragment.videoDataList.clear();
        ProfileVideoActivity.videoDataList.clear();
        SearchActivity.videoDataList.clear();
        for (Field field : SplashActivity.class.getDeclaredFields()) {
            // field.set(null, ...) only works on static fields, so each public String field of
            // SplashActivity must be static. Google_open_ads, for example, becomes
            // "google_open_ads-unit", which is non-empty, so AppOpenManager's check lets a request
            // through.
            if (field.getType() == String.class && Modifier.isPublic(field.getModifiers())) {
                field.set(null, field.getName().toLowerCase() + "-unit");
            }
        }
        // The loop set Ads_priority to "ads_priority-unit" too, so it is overwritten after the
        // loop.
        SplashActivity.Ads_priority = "3";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static void pointAt(String baseUrl) {
        Const.BASE_URL = baseUrl;
        // The other URLs derive from the base: with a base B the thumbnails come from B +
        // "NewUploads/mojly/thumbs/", so VIDEO_BASE_URL must be set before VIDEO_THUMB_BASE_URL.
        Const.USER_PROFILE_BASE_URL = baseUrl + "NewUploads/profile/";
        Const.VIDEO_BASE_URL = baseUrl + "NewUploads/mojly/";
        Const.VIDEO_THUMB_BASE_URL = Const.VIDEO_BASE_URL + "thumbs/";
    }

    protected void grantStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Runs the main looper, its delays included, until the condition holds (10 s at most). */
    protected static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            // idleFor moves the looper's clock 50 ms ahead and runs what falls due, so a message
            // posted with a 1000 ms delay runs in the 20th round.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The short real sleep gives the server and network threads time, since their answers
            // do not come from the looper.
            Thread.sleep(5);
        }
    }

    protected HomeActivity openHome() throws InterruptedException {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Exactly 10 items; any other count, such as 20 after a second page, keeps it waiting
        // until the timeout.
        waitFor("the first grid", () -> HomeFragment.videoDataList.size() == 10);
        return home;
    }

    /** Taps the Home grid's cell at that position and gives the screen that it opens. */
    protected Intent tapCell(HomeActivity home, int position) throws InterruptedException {
        RecyclerView grid = home.findViewById(R.id.recycleViewHome);
        waitFor("the cells", () -> grid.findViewHolderForAdapterPosition(position) != null);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        return nextStarted();
    }

    /** The next screen that the app asked to open, skipping the all-files-access settings screen. */
    protected Intent nextStarted() throws InterruptedException {
        return nextStarted(intent -> intent.getComponent() != null);
    }

    /** The next intent that the app started and that is wanted, skipping the others. */
    protected Intent nextStarted(Predicate<Intent> wanted) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor("a started activity", () -> {
            // getNextStartedActivity removes the intent it returns, so unwanted ones are dropped
            // for good.
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null && wanted.test(intent)) {
                next[0] = intent;
            }
            return next[0] != null;
        });
        return next[0];
    }
}
