/*
 * Shows a tabbed screen: a ViewPager filled by TabsPagerAdapter and tied to a TabLayout, with an
 * anchored adaptive banner ad loaded during creation. onCreate stores the activity in the static
 * act_context. The static load_AD needs that field to load an interstitial into the shared
 * mInterstitialAd, so it only works after an instance has been created. The activity also makes
 * sure a Download folder exists under its external data path. It handles the storage-permission
 * reply for request code 321 and records reward callbacks in the static reward_earned flag.
 */
package com.jalsanex.merry.santa.frames;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import app.text.StringUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.material.tabs.TabLayout;

import java.io.File;

public class Frames_Categories_Activity extends AppCompatActivity implements OnUserEarnedRewardListener {

    /**
     * Assigned in onCreate, so it holds the most recently created instance; load_AD depends on it
     * being non-null.
     */
    public static Activity act_context;
    /**
     * Set to true by onUserEarnedReward; nothing in this class resets it.
     */
    public static boolean reward_earned;
    /**
     * Stays null until load_AD's first successful load. Each later success replaces it, and a
     * failed load leaves the previous ad in place.
     */
    public static InterstitialAd mInterstitialAd;
    public FrameLayout adContainerView, load_FB_AdMob_ad;
    public AdView adaptive_adView;

    /**
     * The anchored adaptive API expects a width in dp, so pixels are divided by density and the
     * result is truncated. For example, 1080 px at density 2.625 gives 411.43, which becomes 411.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void loadBanner() {
        adContainerView = findViewById(R.id.ad_view_container);
        load_FB_AdMob_ad = findViewById(R.id.load_FB_AdMob_ad);

        adaptive_adView = new AdView(this);
        adaptive_adView.setAdUnitId(getString(R.string.admob_adaptive_banner));

        // Clearing the container first stops a repeat call from stacking a second banner on top of
        // the first.
        adContainerView.removeAllViews();
        adContainerView.addView(adaptive_adView);

        AdRequest adRequest = new AdRequest.Builder().build();

        // The ad unit and size are both set on the AdView before loadAd is called.
        AdSize adSize = getAdSize();
        adaptive_adView.setAdSize(adSize);
        adaptive_adView.loadAd(adRequest);

        // Both callbacks only call their super implementation, so a load result changes nothing in
        // this activity.
        adaptive_adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
    }

    /**
     * The context and the ad unit string both come from act_context, so calling this before any
     * onCreate has run throws a NullPointerException.
     */
    public static void load_AD() {
        AdRequest adRequest = StringUtils.buildAdRequest();
        InterstitialAd.load(act_context, act_context.getResources().getString(R.string.admob_download_ad), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
                Log.i("FirebaseCrashlytics", "onAdLoaded");

            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
            }
        });
    }

    /**
     * Both buttons share one listener, which tells them apart by its which argument.
     */
    private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("Go to setting", okListener)
                .setNegativeButton("Cancel", okListener)
                .create()
                .show();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so this activity is not finished; it stays in the back stack under
        // the new HomeActivity.
        startActivity(new Intent(this, HomeActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categories);

        getSupportActionBar().hide();

        TabsPagerAdapter adapter = new TabsPagerAdapter(this, getSupportFragmentManager());
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(adapter);
        TabLayout tabs = findViewById(R.id.tabs);
        tabs.setupWithViewPager(viewPager);

        act_context = this;

        // The path is the external storage root, then Android/data, the package name and Download;
        // mkdirs also creates any missing parent folders.
        File file = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + this.getPackageName() + "/Download");
        if (!file.exists()) {
            file.mkdirs();
        }

        loadBanner();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The positive button re-requests with the same code 321, so its reply comes back here.
        // Each new denial shows the dialog again until the user grants or cancels. An empty
        // grantResults does nothing, and only the first result is checked.
        if (requestCode == 321) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(Frames_Categories_Activity.this, "Start Downloading Now", Toast.LENGTH_SHORT).show();
                } else {
                    showDialogOK("Write external Storage permission must checked", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    ActivityCompat.requestPermissions(Frames_Categories_Activity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 321);
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:
                                    dialog.cancel();
                                    break;
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
        reward_earned = true;
    }
}
