/*
 * Runs the app's entry screen. On first launch it shows a start button plus terms and privacy
 * links, and on later launches it goes straight on. onCreate starts the Mobile Ads SDK, asks
 * AppApplication to load ads and reads the "isfirst" preference; the start button clears that flag
 * and calls callAd. callAd shows the first ready interstitial from the application's high, mid and
 * low fields and opens HomeActivity once it closes, or waits SPLASH_DISPLAY_LENGTH and checks
 * again when none is ready yet. The terms and privacy links open web pages in a dialog through
 * alertDialog, and only while a connection is available.
 */
package com.jalsanex.merry.santa.frames;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.jalsanex.merry.santa.frames.tools.Utils;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.Map;

public class SplashActivity extends Activity {
    /**
     * Delay in milliseconds (5.9 s) before callAd takes its second and last look at the
     * interstitial fields; it is used only when no ad was ready on the first look.
     */
    public final int SPLASH_DISPLAY_LENGTH = 5900;
    /**
     * Application instance cast in onCreate; it holds the three interstitial fields and the loadAd
     * call this screen relies on, so onCreate must set it before callAd runs.
     */
    public AppApplication admobApp;

    public SharedPreferences preferences;
    /**
     * Read from "isfirst" with a default of true, so a fresh install shows the start button and
     * links; the start button writes false.
     */
    public boolean isFirstLaunch;
    public Button letsGoButton;
    public TextView termsTextView;
    public TextView privacyTextView;
    /**
     * Assigned only inside the start button's click handler.
     */
    public SharedPreferences.Editor editor;
    public AVLoadingIndicatorView loadingIndicator;

    /**
     * Shows the page at url inside a WebView placed in a dialog titled title, with a single button
     * that dismisses it.
     */
    public void alertDialog(String url, String title) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(title);

        WebView wv = new WebView(this);
        wv.loadUrl(url);
        // Loading the link in the same view and returning true keeps any clicked link inside the
        // dialog instead of handing it to another app.
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        alertDialog.setView(wv);
        // The neutral button only dismisses the dialog; a new WebView is built on each call, so
        // each opening loads the page again.
        alertDialog.setNeutralButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Tries interstitialAd_high, then interstitialAd_mid, then interstitialAd_low, and shows the first
     * one that is not null. HomeActivity starts only after that ad is dismissed or fails to show.
     * With no connection it goes to Home at once. Each path finishes the splash once Home starts, so
     * back from Home does not return to it.
     */
    public void callAd() {
        // The connection is checked first; without one no ad is tried and HomeActivity opens
        // straight away from the final else branch.
        if (Utils.isConnectingToInternet(getApplicationContext())) {
                    if (admobApp.interstitialAd_high != null) {
                        // Both callbacks open HomeActivity and finish, so the user reaches Home
                        // whether the ad is closed or cannot be shown; the callback is set before
                        // show() so neither event is missed.
                        admobApp.interstitialAd_high.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                                startActivity(intent);
                                finish();
                            }
                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                super.onAdFailedToShowFullScreenContent(adError);
                                Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        });
                        // show() takes this activity as the host and returns at once; Home is
                        // opened later from the callback, not from this method.
                        admobApp.interstitialAd_high.show(SplashActivity.this);

                    } else if (admobApp.interstitialAd_mid != null) {
                        admobApp.interstitialAd_mid.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                                startActivity(intent);
                                finish();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                super.onAdFailedToShowFullScreenContent(adError);
                                Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        });
                        admobApp.interstitialAd_mid.show(SplashActivity.this);

                    } else if (admobApp.interstitialAd_low != null) {
                        admobApp.interstitialAd_low.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                                startActivity(intent);
                                finish();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                super.onAdFailedToShowFullScreenContent(adError);
                                Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        });
                        admobApp.interstitialAd_low.show(SplashActivity.this);
                    } else {
                        // Show the loading indicator while waiting for an ad
                        loadingIndicator.setVisibility(View.VISIBLE);
                        loadingIndicator.show();

                        // Handler() binds to the main thread's looper, since callAd is called from
                        // onCreate and a click handler; run() fires after SPLASH_DISPLAY_LENGTH,
                        // giving the ads requested in onCreate that long to fill the fields.
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {

                                // The indicator is hidden before the second look so it never stays
                                // up over the ad or over HomeActivity.
                                loadingIndicator.hide();

                        try {
                            // The second look repeats the same order and checks the connection
                            // again, since it may have dropped during the wait; if there is still
                            // no ready ad, or no connection, HomeActivity opens without an ad, so
                            // this path never waits a third time.
                            if (Utils.isConnectingToInternet(getApplicationContext())) {
                                if (admobApp.interstitialAd_high != null) {
                                    admobApp.interstitialAd_high.setFullScreenContentCallback(new FullScreenContentCallback() {
                                        @Override
                                        public void onAdDismissedFullScreenContent() {
                                            super.onAdDismissedFullScreenContent();
                                            Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                                            startActivity(intent);
                                            finish();
                                        }
                                        @Override
                                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                            super.onAdFailedToShowFullScreenContent(adError);
                                            Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                                            startActivity(intent);
                                            finish();
                                        }
                                    });
                                    admobApp.interstitialAd_high.show(SplashActivity.this);

                                } else if (admobApp.interstitialAd_mid != null) {
                                    admobApp.interstitialAd_mid.setFullScreenContentCallback(new FullScreenContentCallback() {
                                        @Override
                                        public void onAdDismissedFullScreenContent() {
                                            super.onAdDismissedFullScreenContent();
                                            Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                                            startActivity(intent);
                                            finish();
                                        }

                                        @Override
                                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                            super.onAdFailedToShowFullScreenContent(adError);
                                            Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                                            startActivity(intent);
                                            finish();
                                        }
                                    });
                                    admobApp.interstitialAd_mid.show(SplashActivity.this);

                                } else if (admobApp.interstitialAd_low != null) {
                                    admobApp.interstitialAd_low.setFullScreenContentCallback(new FullScreenContentCallback() {
                                        @Override
                                        public void onAdDismissedFullScreenContent() {
                                            super.onAdDismissedFullScreenContent();
                                            Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                                            startActivity(intent);
                                            finish();
                                        }

                                        @Override
                                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                            super.onAdFailedToShowFullScreenContent(adError);
                                            Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                                            startActivity(intent);
                                            finish();
                                        }
                                    });
                                    admobApp.interstitialAd_low.show(SplashActivity.this);
                                } else {
                                    // No ad after the wait: Home opens without one, and finish()
                                    // removes the splash from the back stack.
                                    Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            } else {
                                Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                                startActivity(intent);
                                finish();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                            }
                        }, SPLASH_DISPLAY_LENGTH);
                    }
        } else {
            // Without a connection Home opens at once, with no wait and no loading indicator.
            startActivity(new Intent(SplashActivity.this, HomeActivity.class));
            finish();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        loadingIndicator = findViewById(R.id.avi);

        // Starts the Mobile Ads SDK; the listener only logs each adapter's name, description and
        // latency under the tag "MyApp", and the ad loading below does not wait for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                for (String adapterClass : statusMap.keySet()) {
                    AdapterStatus status = statusMap.get(adapterClass);
                    Log.d("MyApp", String.format(
                            "Adapter name: %s, Description: %s, Latency: %d",
                            adapterClass, status.getDescription(), status.getLatency()));
                }
            }
        });
        // loadAd is requested before the preference is read, so on a returning launch it has
        // already been started when callAd looks at the fields a few lines later.
        admobApp = (AppApplication) getApplication();
        admobApp.loadAd();

        preferences = PreferenceManager.getDefaultSharedPreferences(SplashActivity.this);

        letsGoButton = findViewById(R.id.letsgo);
        termsTextView = findViewById(R.id.terms_and_conditions);
        privacyTextView = findViewById(R.id.privacy);

        isFirstLaunch = preferences.getBoolean("isfirst", true);

        // First-launch path: hides the three controls, stores false with commit(), which writes
        // synchronously, and then calls callAd, so the flag is saved before any ad or navigation
        // begins.
        letsGoButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                letsGoButton.setVisibility(View.GONE);
                termsTextView.setVisibility(View.GONE);
                privacyTextView.setVisibility(View.GONE);
                editor = preferences.edit();
                editor.putBoolean("isfirst", false);
                editor.commit();

                callAd();
            }
        });

        // Each link opens its page only while a connection is detected; otherwise a short toast
        // asks the user to connect. Any exception from the check or the dialog is swallowed.
        termsTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if (Utils.isConnectingToInternet(getApplicationContext()))
                        alertDialog("http://frames-host.example/moreapps/terms-and-conditions.html", "Terms and Conditions");
                    else
                        Toast.makeText(SplashActivity.this, "Please connect to internet", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                }
            }
        });

        privacyTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if (Utils.isConnectingToInternet(getApplicationContext()))
                        alertDialog("http://frames-host.example/moreapps/privacy-policy.html", "Privacy Policy");
                    else
                        Toast.makeText(SplashActivity.this, "Please connect to internet", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                }
            }
        });

        // Both branches act the same: a returning user (isfirst false) gets the controls hidden
        // and callAd called at once, while a first-time user stays on this screen until the start
        // button is pressed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (!(isFirstLaunch)) {
                letsGoButton.setVisibility(View.GONE);
                termsTextView.setVisibility(View.GONE);
                privacyTextView.setVisibility(View.GONE);

                callAd();
            }
        } else {
            if (!(isFirstLaunch)) {
                letsGoButton.setVisibility(View.GONE);
                termsTextView.setVisibility(View.GONE);
                privacyTextView.setVisibility(View.GONE);

                callAd();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
