/*
 * Creating an instance shows the dialog at once over the given activity. Its two link buttons
 * share one listener that opens the link in another activity and leaves the dialog up. Skip
 * dismisses the dialog and calls the static listener, which all instances share and which must be
 * set before skip is tapped.
 */
package com.video.fullscreenvideostatus.Ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;

import com.video.fullscreenvideostatus.R;
import com.video.fullscreenvideostatus.UI.Splash.SplashActivity;

/**
 * The app's own full-screen ad: a dialog that opens Qureka_link. Only skip closes it, and then
 * the listener set through setInterface2() is called.
 */
public class Interstitial_Qureka {
    private static Onclick2 onclick2;

    public Interstitial_Qureka(final Activity activity) {
        final Dialog qurekaDialog = new Dialog(activity, android.R.style.Theme_DeviceDefault);
        qurekaDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        qurekaDialog.setContentView(R.layout.qureka_app_open_ad);
        // Back presses and outside taps do not close it, so skip is the only way to dismiss it.
        qurekaDialog.setCancelable(false);
        qurekaDialog.show();

        qurekaDialog.findViewById(R.id.btnSkip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                qurekaDialog.dismiss();
                onclick2.clicked2();
            }
        });

        View.OnClickListener openLink = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The link is read at tap time, so a value set after the dialog opened is used.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(SplashActivity.Qureka_link)));
            }
        };
        qurekaDialog.findViewById(R.id.btnQureka).setOnClickListener(openLink);
        qurekaDialog.findViewById(R.id.btnQureka2).setOnClickListener(openLink);
    }

    public static void setInterface2(Onclick2 onclick2) {
        Interstitial_Qureka.onclick2 = onclick2;
    }

    public interface Onclick2 {
        void clicked2();
    }
}
