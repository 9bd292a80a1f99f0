/*
 * Checks the start screen's links, native ad slots and start button, and the permission screen's
 * Allow button. start writes the ad priority into SplashActivity's static field and then builds
 * StartActivity, so each screen sees a chosen priority without loading settings. Started intents
 * are read from the shadow application, either at once or through nextStarted when the activity
 * goes on only after an ad fails or is skipped.
 */
package com.video.fullscreenvideostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.video.fullscreenvideostatus.UI.Home.HomeActivity;
import com.video.fullscreenvideostatus.UI.Permission.PermissionActivity;
import com.video.fullscreenvideostatus.UI.Splash.SplashActivity;
import com.video.fullscreenvideostatus.UI.Start.StartActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class StartTest extends AppTestBase {

    private StartActivity start(String priority) {
        // The static is written before setup so onCreate already sees the chosen priority; it
        // stays set for the rest of the test.
        SplashActivity.Ads_priority = priority;
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    @Test
    public void startScreenOpensPrivacyRatingAndSharing() {
        StartActivity start = start("3");
        start.findViewById(R.id.btnPrivacy).performClick();
        assertEquals("https://privacy-policy.example/", shadowOf(app).getNextStartedActivity().getDataString());
        start.findViewById(R.id.rateUs).performClick();
        assertEquals("market://details?id=com.video.fullscreenvideostatus", shadowOf(app).getNextStartedActivity().getDataString());
        start.findViewById(R.id.shareApp).performClick();
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Only the store-link ending is checked, so the share text may carry any prefix.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=com.video.fullscreenvideostatus"));
    }

    /**
     * Priority 2 uses the Google native slot, 3 the MoPub slot and 5 a Qureka card. The first two
     * must end hidden because no network ad fills here, while the Qureka card shows at once and
     * its first child opens the quiz link.
     */
    @Test
    public void theNativeAdFollowsThePriority() throws Exception {
        StartActivity google = start("2");
        waitFor("no Google ad", () -> google.findViewById(R.id.ad_googleNative).getVisibility() == View.GONE);

        StartActivity mopub = start("3");
        // Under priority 3 the Google slot must already be hidden, not only after a failed load.
        assertEquals(View.GONE, mopub.findViewById(R.id.ad_googleNative).getVisibility());
        waitFor("no MoPub ad", () -> mopub.findViewById(R.id.ad_mopubNativeBanner).getVisibility() == View.GONE);

        StartActivity qureka = start("5");
        ViewGroup card = qureka.findViewById(R.id.ad_qurekaNative);
        assertEquals(View.VISIBLE, card.getVisibility());
        card.getChildAt(0).performClick();
        assertEquals(SplashActivity.Qureka_link, shadowOf(app).getNextStartedActivity().getDataString());
    }

    /**
     * Priority 3 or empty goes straight to the permission screen. Priority 2 starts nothing at the
     * click and goes on only after its interstitial fails. Priority 5 shows the Qureka dialog and
     * goes on at Skip; when offline, priority 5 skips the dialog and goes on at once.
     */
    @Test
    public void startButtonGoesOnBehindTheInterstitialOfThePriority() throws Exception {
        start("3").findViewById(R.id.btnStart).performClick();
        assertEquals(PermissionActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        start("").findViewById(R.id.btnStart).performClick();
        assertEquals(PermissionActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        start("2").findViewById(R.id.btnStart).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(PermissionActivity.class.getName(), nextStarted().getComponent().getClassName());

        start("5").findViewById(R.id.btnStart).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSkip).performClick();
        assertEquals(PermissionActivity.class.getName(), nextStarted().getComponent().getClassName());

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        start("5").findViewById(R.id.btnStart).performClick();
        assertEquals(PermissionActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void allowOpensHomeOnlyOnceStorageAccessIsGranted() throws Exception {
        // Priority 2 is set so the Allow flow runs under an ad priority that does not show the
        // Qureka dialog.
        SplashActivity.Ads_priority = "2";
        Activity permission = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        permission.findViewById(R.id.btnAllow).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Drains every intent started within that second; each must lack a component, so none is
        // an explicit launch of an app screen such as Home.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertNull(intent.getComponent());
        }

        grantStorage();
        permission.findViewById(R.id.btnAllow).performClick();
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());

        // An empty priority must also open Home directly.
        SplashActivity.Ads_priority = "";
        permission.findViewById(R.id.btnAllow).performClick();
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
