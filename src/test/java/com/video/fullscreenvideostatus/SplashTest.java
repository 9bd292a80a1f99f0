/*
 * Launches the splash screen against the test server and checks which screen it opens next and
 * which ad settings it leaves in SplashActivity's static fields. launch builds the activity and
 * returns the class name of the next intent that nextStarted yields. The choice depends on granted
 * storage, the ads_priority setting and whether the settings loaded.
 */
package com.video.fullscreenvideostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.video.fullscreenvideostatus.UI.Home.HomeActivity;
import com.video.fullscreenvideostatus.UI.Splash.SplashActivity;
import com.video.fullscreenvideostatus.UI.Start.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SplashTest extends AppTestBase {
    private static final String PACKAGE = "com.video.fullscreenvideostatus";

    private String launch() throws InterruptedException {
        Robolectric.buildActivity(SplashActivity.class).setup();
        return nextStarted().getComponent().getClassName();
    }

    @Test
    public void firstLaunchReadsTheAdSettingsCountsTheInstallAndOpensHome() throws Exception {
        grantStorage();
        // With storage granted and default settings, the splash opens Home, reads priority 3 and
        // the quiz link, and counts the install once.
        assertEquals(HomeActivity.class.getName(), launch());
        assertEquals("3", SplashActivity.Ads_priority);
        assertEquals("https://quiz.example/play", SplashActivity.Qureka_link);
        waitFor("the install counter", () -> server.installCount(PACKAGE) == 1);

        assertEquals(HomeActivity.class.getName(), launch());
        // The 300 ms pause gives a repeated install count time to arrive, so the second launch is
        // shown not to count again.
        Thread.sleep(300);
        assertEquals(1, server.installCount(PACKAGE));
    }

    @Test
    public void withoutStorageAccessTheSplashOpensTheStartScreen() throws Exception {
        assertEquals(StartActivity.class.getName(), launch());
    }

    /**
     * Priority 2 keeps the Google app-open unit id; since no app-open ad loads in the test, the
     * splash must still go on to the start screen.
     */
    @Test
    public void priorityTwoGoesOnWhenTheAppOpenAdDoesNotLoad() throws Exception {
        server.setAdSetting(PACKAGE, "ads_priority", "2");
        assertEquals(StartActivity.class.getName(), launch());
        assertEquals("google-open-unit", SplashActivity.Google_open_ads);
    }

    @Test
    public void priorityFiveShowsTheQurekaDialogUntilItIsSkipped() throws Exception {
        server.setAdSetting(PACKAGE, "ads_priority", "5");
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor("the Qureka dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnQureka2).performClick();
        // The Qureka button opens the link once and leaves the dialog up, so nothing else starts;
        // only Skip closes the dialog and lets the app go on.
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals(Uri.parse("https://quiz.example/play"), link.getData());
        assertNull(shadowOf(app).getNextStartedActivity());

        dialog.findViewById(R.id.btnSkip).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(StartActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void offlineTheSettingsAreEmptyAToastSaysSoAndTheAppGoesOn() throws Exception {
        // With no active network, the settings stay empty strings, a toast says so and the app
        // still opens the start screen.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(StartActivity.class.getName(), launch());
        assertEquals("", SplashActivity.Ads_priority);
        assertEquals("Please check internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnreachableServerIsReportedAndTheAppGoesOn() throws Exception {
        // Port 1 refuses connections, and this must give a different toast from being offline.
        pointAt("http://127.0.0.1:1/");
        assertEquals(StartActivity.class.getName(), launch());
        assertEquals("Unable to connect to the Internet", ShadowToast.getTextOfLatestToast());

        // The second case uses a base URL under which no settings are expected, and the app must
        // still go on.
        pointAt(server.baseUrl() + "none/");
        assertEquals(StartActivity.class.getName(), launch());
    }
}
