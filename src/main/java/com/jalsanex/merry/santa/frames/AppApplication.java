/*
 * Creates the app-open ad manager when the process starts and, when asked, loads one fullscreen
 * interstitial through a chain of three ad units, where each failed load starts the next. loadAd
 * returns before any load completes. The outcome is seen only in which of the three public fields
 * is non-null, and each field is written from its own callback.
 */
package com.jalsanex.merry.santa.frames;

import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.text.StringUtils;

/**
 * The manifest's application. Holds the splash interstitials (high, mid, low) that SplashActivity
 * shows, and starts the AppOpenManager.
 */
public class AppApplication extends Application {
    /**
     * One loadAd call sets at most one of these, because a lower level is only tried after the
     * higher one fails. A field filled by an earlier call stays as it is unless its own level
     * fails again in a later call.
     */
    public InterstitialAd interstitialAd_high, interstitialAd_mid, interstitialAd_low;
    public AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // The manager registers its lifecycle callbacks and starts its first fetch in its
        // constructor. Creating it in Application.onCreate lets it see every activity start from
        // the first one.
        appOpenManager = new AppOpenManager(this);
    }

    /**
     * Waterfall: the high unit first, then mid if that fails, then low. Each level fills its own
     * field; SplashActivity sets the callbacks before showing.
     */
    public void loadAd() {
        // Only the first level uses this request; each fallback level builds a fresh one.
        AdRequest adRequest = StringUtils.buildAdRequest();
        InterstitialAd.load(this, getResources().getString(R.string.admob_fullscreen_high), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        interstitialAd_high = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.i("FirebaseCrashlytics", loadAdError.getMessage());
                        // Clearing here drops any high-level ad kept from an earlier call before
                        // the mid unit is tried.
                        interstitialAd_high = null;
                        InterstitialAd.load(AppApplication.this, getResources().getString(R.string.admob_fullscreen_mid), StringUtils.buildAdRequest(),
                                new InterstitialAdLoadCallback() {
                                    @Override
                                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                        interstitialAd_mid = interstitialAd;
                                    }

                                    @Override
                                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                        Log.i("FirebaseCrashlytics", loadAdError.getMessage());
                                        interstitialAd_mid = null;
                                        // The last level; nothing is tried after it fails.
                                        InterstitialAd.load(AppApplication.this, getResources().getString(R.string.admob_fullscreen_low), StringUtils.buildAdRequest(),
                                                new InterstitialAdLoadCallback() {
                                                    @Override
                                                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                                        interstitialAd_low = interstitialAd;
                                                    }

                                                    @Override
                                                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                                        Log.i("FirebaseCrashlytics", loadAdError.getMessage());
                                                        // When all three levels fail, all three fields end
                                                        // up null and nothing retries until loadAd is called
                                                        // again.
                                                        interstitialAd_low = null;
                                                    }
                                                });
                                    }
                                });
                    }
                });
    }
}
