/*
 * Keeps one app-open ad loaded and shows it when the number of started activities goes from zero
 * to one. The lifecycle callbacks track the current activity and the started count.
 * showAdIfAvailable first uses up the static appopen_AD flag, then shows the cached ad. The
 * full-screen callback drops the ad and fetches the next one once it is dismissed or fails to
 * show, and fetchAd does nothing while an ad is held.
 */
package com.jalsanex.merry.santa.frames;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import app.text.StringUtils;

/**
 * Shows an app-open ad when the app comes back to the foreground (started activities go from 0
 * to 1). Screens that send the user out to share or rate clear appopen_AD first; that one return
 * shows no ad and sets the flag again. The splash has its own interstitial, so it gets none.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {
    /**
     * Static, so any screen can set it; false skips exactly one show attempt.
     */
    public static boolean appopen_AD = true;
    public Application myApplication;
    public AppOpenAd appOpenAd;
    public Activity currentActivity;
    /**
     * Moving from activity A to B goes 1 to 2 when B starts, then back to 1 when A stops, so
     * switching screens inside the app never reaches the 0 to 1 step that shows an ad.
     */
    public int startedActivities = 0;
    public boolean isShowingAd = false;

    public AppOpenManager(Application application) {
        this.myApplication = application;
        myApplication.registerActivityLifecycleCallbacks(this);
        fetchAd();
    }

    public void fetchAd() {
        if (appOpenAd != null) return;
        AppOpenAd.load(myApplication, myApplication.getString(R.string.admob_app_open), StringUtils.buildAdRequest(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull AppOpenAd ad) {
                        appOpenAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        appOpenAd = null;
                    }
                });
    }

    public void showAdIfAvailable() {
        if (!appopen_AD) {
            // The flag is reset before returning, so the next foreground return shows an ad again;
            // this path starts no fetch.
            appopen_AD = true;
            return;
        }
        if (isShowingAd || appOpenAd == null || currentActivity == null || currentActivity instanceof SplashActivity) {
            // In each of these cases a fetch is tried, which returns at once if an ad is already
            // cached. A return that lands on the splash therefore keeps the cached ad for a later
            // show.
            fetchAd();
            return;
        }
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // An app-open ad is shown once, so it is dropped and a new one is requested.
                appOpenAd = null;
                isShowingAd = false;
                fetchAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                appOpenAd = null;
                isShowingAd = false;
                fetchAd();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // isShowingAd becomes true only after the ad is on screen, not when show is
                // called.
                isShowingAd = true;
            }
        });
        appOpenAd.show(currentActivity);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        currentActivity = activity;
        // The pre-increment makes the show happen only on the 0 to 1 step.
        if (++startedActivities == 1) {
            showAdIfAvailable();
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        startedActivities--;
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Cleared only if the destroyed activity is the current one, so no destroyed activity is
        // kept for show.
        if (currentActivity == activity) currentActivity = null;
    }
}
