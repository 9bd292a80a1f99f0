/*
 * Runs the launch screen: it fetches this app's ad settings from the server into the public static
 * fields, starts the ad SDKs, and after a short delay uses Ads_priority to pick an opening step
 * before handing off through start(). With no network, the fields are blanked and start() runs at
 * once. The skip button, the app open ad callbacks and the error branches all lead to start(),
 * which opens HomeActivity or StartActivity depending on storage permission and finishes this
 * activity. Separately, a download-counter request is sent only on the first launch, tracked by a
 * boolean in SharedPreferences named after the package.
 */
package com.video.fullscreenvideostatus.UI.Splash;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.video.fullscreenvideostatus.Model.Counter.Counter;
import com.video.fullscreenvideostatus.Model.MyADS.Data;
import com.video.fullscreenvideostatus.Model.MyADS.MyAds;
import com.video.fullscreenvideostatus.R;
import com.video.fullscreenvideostatus.UI.Home.HomeActivity;
import com.video.fullscreenvideostatus.UI.Start.StartActivity;
import com.video.fullscreenvideostatus.Utils.Global;
import com.video.fullscreenvideostatus.Utils.MyApplication;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.video.fullscreenvideostatus.Utils.Global.initRetrofit;

@SuppressLint("CustomSplashScreen")
public class SplashActivity extends AppCompatActivity {
    /**
     * These are static, so they outlive this activity. They are filled from the server response,
     * or set to empty strings when offline. Ads_priority starts empty, so the screens after a
     * splash that could not read the settings go on without ads.
     */
    public static String Fb_source, Fb_banner, Fb_native, Fb_interstitial, Google_interstitial, Google_native, Google_open_ads, Google_source,
            Google_banner, Mopub_source, Mopub_banner, Mopub_native, Mopub_interstitial, Startapp_source, Startapp_id, Qureka_link,
            Rating, Custm_ad_visible, Ads_priority = "";

    /**
     * Only assigned and handed to AppOpenAd.load in Google_AppOpenAds; each call there replaces it
     * with a new callback.
     */
    AppOpenAd.AppOpenAdLoadCallback loadCallback;

    /**
     * Gets one Data element per successful settings response, and the static fields are always
     * copied from index 0.
     */
    ArrayList<Data> dataArrayList = new ArrayList<>();

    /**
     * Key of the launch flag in the SharedPreferences file named after the package; an absent key
     * reads as false, meaning no launch has recorded itself yet.
     */
    private static String INSTALL_PREF = "install_pref_infius";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        // The online branch returns at once and navigation happens later in the request callback,
        // so the install check below runs before any screen change on that path.
        if (MyApplication.isNetworkAvailable()) {
            doMyAds_URL_Data();
        } else {
            // With no network the ad settings become empty strings instead of staying null. This
            // branch shows a toast and goes straight on.
            Fb_source = "";
            Fb_banner = "";
            Fb_native = "";
            Fb_interstitial = "";
            Mopub_source = "";
            Mopub_banner = "";
            Mopub_native = "";
            Mopub_interstitial = "";
            Google_source="";
            Google_banner="";
            Google_interstitial = "";
            Google_native = "";
            Google_open_ads="";
            Startapp_source = "";
            Startapp_id = "";
            Qureka_link = "";
            Rating = "";
            Custm_ad_visible = "";
            Ads_priority = "";
            Toast.makeText(SplashActivity.this, "Please check internet connection", Toast.LENGTH_SHORT).show();
            start();
        }

        // Traced: on the first launch the flag reads false, true is stored, false is returned, and
        // the counter is sent; later launches read true and skip it. This also runs after start()
        // in the offline branch, since finish() does not end onCreate.
        if (!checkNewInstall()) {
            new UpdateDownloadCounter().execute();
        }

    }

    private void doMyAds_URL_Data() {

        // The package name is the request argument, so the server picks the settings per app.
        Call<MyAds> callback = initRetrofit(SplashActivity.this).doMyAds_URL_Data(getPackageName());
        callback.enqueue(new Callback<MyAds>() {
            @Override
            public void onResponse(Call<MyAds> call, Response<MyAds> response) {

                Log.d("onResponse",""+response.body());

                // The status match is case-sensitive, unlike the counter response. With a null
                // body or any other status, the splash goes straight on.
                if (response.body() != null && response.body().getStatus().equals("success")) {
                    dataArrayList.add(response.body().getData());

                    Fb_source = dataArrayList.get(0).getFb_source();
                    Fb_banner = dataArrayList.get(0).getFb_banner();
                    Fb_native = dataArrayList.get(0).getFb_native();
                    Fb_interstitial = dataArrayList.get(0).getFb_interstitial();
                    Mopub_source = dataArrayList.get(0).getMopub_source();
                    Mopub_banner = dataArrayList.get(0).getMopub_banner();
                    Mopub_native = dataArrayList.get(0).getMopub_native();
                    Mopub_interstitial = dataArrayList.get(0).getMopub_interstitial();
                    Google_source = dataArrayList.get(0).getGoogle_source();
                    Google_banner = dataArrayList.get(0).getGoogle_banner();
                    Google_interstitial = dataArrayList.get(0).getGoogle_interstitial();
                    Google_native = dataArrayList.get(0).getGoogle_native();
                    Google_open_ads = dataArrayList.get(0).getGoogle_open_ads();
                    Startapp_source = dataArrayList.get(0).getStartapp_source();
                    Startapp_id = dataArrayList.get(0).getStartapp_id();
                    Qureka_link = dataArrayList.get(0).getQureka_link();
                    Rating = dataArrayList.get(0).getRating();
                    Custm_ad_visible = dataArrayList.get(0).getCustm_ad_visible();
                    Ads_priority = dataArrayList.get(0).getAds_priority();

                    // The ad SDKs are initialized only on this success path; the offline, failure
                    // and non-success paths start none of them here.
                    AudienceNetworkAds.initialize(SplashActivity.this);
                    // The MoPub configuration is built from Mopub_banner, the banner unit id taken
                    // from the response.
                    SdkConfiguration.Builder builder = new SdkConfiguration.Builder(Mopub_banner);
                    MoPub.initializeSdk(SplashActivity.this, builder.build(), initSdkListener());

                    // Initialize the Google Mobile Ads SDK.
                    MobileAds.initialize(SplashActivity.this, new OnInitializationCompleteListener() {
                        @Override
                        public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
                            // Only logs each adapter's description and latency; the delayed step
                            // below does not wait for this listener.
                            Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                            for (String adapterClass : statusMap.keySet()) {
                                AdapterStatus status = statusMap.get(adapterClass);
                                Log.d("MyApp", String.format(
                                        "Adapter name: %s, Description: %s, Latency: %d",
                                        adapterClass, status.getDescription(), status.getLatency()));
                            }

                        }
                    });

                    // After 1500 ms the priority picks the opening step. For "2", a Google app
                    // open ad is shown when Google_open_ads is non-empty, otherwise start() runs.
                    // For "5", the dialog from qureka_openAD is shown. Any other value, for
                    // example "1", goes straight to start().
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (Ads_priority.equals("2")){
                                if (Google_open_ads.equals("")){
                                    start();
                                }
                                else {
                                    Google_AppOpenAds();
                                }
                            }
                            else if (Ads_priority.equals("5")){
                                qureka_openAD();
                            }
                            else {
                                start();
                            }

                        }
                    }, 1500);
                } else {
                    start();
                }
            }

            @Override
            public void onFailure(Call<MyAds> call, Throwable t) {
                // Unlike the offline branch, a failed request does not blank the static fields.
                // They keep any values from earlier in the process, or null, apart from
                // Ads_priority, which starts empty.
                Global.showToast(SplashActivity.this, "Unable to connect to the Internet");
                start();
            }
        });
    }

    /**
     * Returns whether the flag was already set: false on the first call, true on every later
     * launch. commit() writes synchronously, so the flag is stored before the method returns.
     */
    private boolean checkNewInstall() {
        SharedPreferences prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        boolean isFirstInstall = prefs.getBoolean(INSTALL_PREF, false);

        if (!isFirstInstall) {
            prefs.edit().putBoolean(INSTALL_PREF, true).commit();
        }
        return isFirstInstall;
    }

    /**
     * doInBackground only enqueues the request, and enqueue is itself asynchronous. The response
     * therefore arrives through the Retrofit callback after the task has already completed; the
     * pre and post hooks only call super.
     */
    private class UpdateDownloadCounter extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            doCounter_URL_Data();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    private void doCounter_URL_Data() {
        Call<Counter> callback = initRetrofit(SplashActivity.this).doCounter_URL_Data(getPackageName());
        callback.enqueue(new Callback<Counter>() {
            @Override
            public void onResponse(Call<Counter> call, Response<Counter> response) {
                Log.d("my", "" + response.body());
                if (response.body() != null) {
                    // The result is only logged, with a case-insensitive match. There is no retry,
                    // and the install flag is already set, so a first-launch counter that fails is
                    // not sent again on later launches.
                    if (response.body().getData().getStatus().equalsIgnoreCase("success")) {
                        Log.i("Response : ", "" + response.body().getData().getStatus());
                    }
                }
            }

            @Override
            public void onFailure(Call<Counter> call, Throwable t) {
                // Only a toast is shown; navigation is driven by the settings request, not by this
                // one.
                Global.showToast(SplashActivity.this, "Unable to connect to the Internet");
            }
        });
    }

    public void Google_AppOpenAds() {
        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                // Called when an app open ad has loaded.

                // This callback is called when the ad is finished loading.
                super.onAdLoaded(ad);
                // The ad is shown as soon as it loads, so the splash stays behind it. Both
                // dismissing the ad and failing to show it lead to start() through the callback
                // set next.
                ad.show(SplashActivity.this);

                ad.setFullScreenContentCallback(new FullScreenContentCallback() {

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when ad fails to show.
                        super.onAdFailedToShowFullScreenContent(adError);
                        start();
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when ad is dismissed.
                        super.onAdDismissedFullScreenContent();
                        start();
                    }

                });

            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // A load failure moves on through start(), so a missing or rejected unit id still
                // reaches the next screen.
                start();
            }
        };
        // Requested in portrait orientation with the unit id from the server response.
        AppOpenAd.load(this, Google_open_ads, new AdRequest.Builder().build(), AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    /**
     * The listener body is empty, so completion of MoPub initialization triggers nothing and the
     * flow does not wait for it.
     */
    private SdkInitializationListener initSdkListener() {
        return new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {

            }
        };
    }

    public void qureka_openAD() {
        // Uses the full-screen device default theme with a transparent window background, so the
        // layout covers the splash.
        Dialog qurekaDialog = new Dialog(this, android.R.style.Theme_DeviceDefault);

        qurekaDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        qurekaDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        qurekaDialog.setContentView(R.layout.qureka_app_open_ad);
        // Not cancelable, so Back and outside touches do not close it; only btnSkip dismisses it
        // and calls start().
        qurekaDialog.setCancelable(false);
        qurekaDialog.show();

        RelativeLayout btnSkip = qurekaDialog.findViewById(R.id.btnSkip);
        LinearLayout btnQureka = qurekaDialog.findViewById(R.id.btnQureka);
        LinearLayout btnQureka2 = qurekaDialog.findViewById(R.id.btnQureka2);

        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                qurekaDialog.dismiss();
                start();
            }
        });

        // Opens Qureka_link but neither dismisses the dialog nor calls start(), so coming back to
        // the app shows the same dialog again.
        btnQureka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Try Chrome custom tab first, fall back to any browser
                try {
                    Intent QurekaBrowser = new Intent(Intent.ACTION_VIEW);
                    Bundle bundle = new Bundle();
                    // A null binder under the custom tabs session key asks the browser to open the
                    // link as a custom tab, and the toolbar color extra tints its bar.
                    bundle.putBinder("android.support.customtabs.extra.SESSION", null);
                    QurekaBrowser.putExtras(bundle);
                    QurekaBrowser.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR", ContextCompat.getColor(SplashActivity.this, R.color.purple_500));
                    QurekaBrowser.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                    // If no activity in the com.android.chrome package can handle the intent,
                    // startActivity throws and the catch block repeats the intent without a
                    // package, so any app that handles the link can take it.
                    QurekaBrowser.setPackage("com.android.chrome");
                    QurekaBrowser.setData(Uri.parse(Qureka_link));
                    startActivity(QurekaBrowser, bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                    Intent QurekaBrowser = new Intent(Intent.ACTION_VIEW);
                    Bundle bundle = new Bundle();
                    bundle.putBinder("android.support.customtabs.extra.SESSION", null);
                    QurekaBrowser.putExtras(bundle);
                    QurekaBrowser.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR", ContextCompat.getColor(SplashActivity.this, R.color.purple_500));
                    QurekaBrowser.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                    QurekaBrowser.setData(Uri.parse(Qureka_link));
                    startActivity(QurekaBrowser, bundle);
                }
            }
        });

        // Behaves the same as btnQureka: it opens Qureka_link and leaves the dialog in place.
        btnQureka2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent QurekaBrowser = new Intent(Intent.ACTION_VIEW);
                    Bundle bundle = new Bundle();
                    bundle.putBinder("android.support.customtabs.extra.SESSION", null);
                    QurekaBrowser.putExtras(bundle);
                    QurekaBrowser.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR", ContextCompat.getColor(SplashActivity.this, R.color.purple_500));
                    QurekaBrowser.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                    QurekaBrowser.setPackage("com.android.chrome");
                    QurekaBrowser.setData(Uri.parse(Qureka_link));
                    startActivity(QurekaBrowser, bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                    Intent QurekaBrowser = new Intent(Intent.ACTION_VIEW);
                    Bundle bundle = new Bundle();
                    bundle.putBinder("android.support.customtabs.extra.SESSION", null);
                    QurekaBrowser.putExtras(bundle);
                    QurekaBrowser.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR", ContextCompat.getColor(SplashActivity.this, R.color.purple_500));
                    QurekaBrowser.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                    QurekaBrowser.setData(Uri.parse(Qureka_link));
                    startActivity(QurekaBrowser, bundle);
                }
            }
        });

    }

    public void start() {

        // Home opens only when both storage permissions are granted; otherwise StartActivity opens.
        if ((ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            startActivity(new Intent(SplashActivity.this, HomeActivity.class));
            // finish() removes the splash from the back stack, so pressing Back on the next screen
            // does not return here and run the setup again.
            finish();
        } else {
            startActivity(new Intent(SplashActivity.this, StartActivity.class));
            finish();
        }
    }
}
