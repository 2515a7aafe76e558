/*
 * Shows a finished image whose file path arrives in the "ss" extra, with buttons to share it or go
 * home, and an adaptive banner ad. onCreate reads the path, looks up the views, starts the banner
 * request and decodes the file into the main ImageView. The static share and goHome helpers
 * forward to the instance methods that the two buttons use.
 */
package com.jalsanex.merry.santa.frames;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.io.File;

public class ViewActivity extends Activity {

    public String imagePath;
    public ImageView mMainImg, mShare, mHome, offlineImage;

    public FrameLayout adContainerView;
    public AdView adaptive_adView;
    public FrameLayout load_FB_AdMob_ad;

    @Override
    public void onBackPressed() {
        // Back only closes this screen, unlike the home button, which also starts a new
        // HomeActivity.
        finish();
    }

    private void callIntent() {
        Intent intentView = new Intent(ViewActivity.this, HomeActivity.class);
        startActivity(intentView);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view);

        Bundle extras = getIntent().getExtras();
        // The launching intent must carry extras with "ss"; without them, extras is null and this
        // line throws.
        imagePath = extras.getString("ss");

        initialization();
        loadBanner();

        // A missing file leaves the image view empty; a file that cannot be decoded gives a null
        // bitmap, which also shows nothing.
        try {
            if (new File(imagePath).exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                mMainImg.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mHome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goHome(ViewActivity.this);
            }
        });
        mShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                share(ViewActivity.this);
            }
        });
    }

    public static void share(ViewActivity activity) {
        activity.shareIntent();
    }

    private void shareIntent() {
        try {
            // The static flag on AppOpenManager is cleared before the chooser opens; its effect
            // lies in that class.
            AppOpenManager.appopen_AD = false;
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");

            share.putExtra(Intent.EXTRA_SUBJECT, "Christmas Photo Frames App");
            share.putExtra(Intent.EXTRA_TEXT, "Please Download Christmas Photo Frames  App from Google Play: https://play.google.com/store/apps/details?id=" + getPackageName());

            File imageFile = new File(imagePath);
            // The file is shared as a content URI from the FileProvider whose authority is the
            // package name plus ".provider". That authority must match the provider declared for
            // the app, and the path must fall under its configured roots; otherwise getUriForFile
            // throws and the toast is shown.
            Uri uri = FileProvider.getUriForFile(this, getApplication().getPackageName() + ".provider", imageFile);
            share.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(share, "Share Image via"));

        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Exception occured", Toast.LENGTH_SHORT).show();
        }
    }

    public static void goHome(ViewActivity activity) {
        activity.callIntent();
    }

    private void initialization() {
        mMainImg = (ImageView) findViewById(R.id.image);
        mShare = (ImageView) findViewById(R.id.sharImg);
        mHome = (ImageView) findViewById(R.id.save_home);
        offlineImage = findViewById(R.id.offline);
    }

    private void loadBanner() {

        adContainerView = findViewById(R.id.ad_view_container);
        load_FB_AdMob_ad = findViewById(R.id.load_FB_AdMob_ad);
            adaptive_adView = new AdView(this);

            adaptive_adView.setAdUnitId(getString(R.string.admob_adaptive_banner));
            // The container is emptied before the new AdView is added, so only one banner sits in
            // it.
            adContainerView.removeAllViews();
            adContainerView.addView(adaptive_adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            AdSize adSize = getAdSize();

            adaptive_adView.setAdSize(adSize);
            adaptive_adView.loadAd(adRequest);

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

    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // Width is converted to density-independent pixels for the adaptive size: 1080 px at
        // density 2.75 gives 392, since the cast truncates 392.7.
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
}
