/*
 * Shows the images in the SavedFiles folder as a grid with an adaptive banner ad, and opens
 * SingleImage with every path and the tapped index. The folder is app-specific external storage
 * from Q on, and before that the same Android/data path is built by hand. Back leads to
 * RateActivity while saved files exist and the "rate" count in "myPrefs" is 3 or less, and to
 * HomeActivity otherwise.
 */
package com.jalsanex.merry.santa.frames;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.io.File;

public class SavedFiles extends AppCompatActivity {
    public GridViewAdapter adapter;
    public GridView grid;
    public File file;
    public String savedFilesPath;
    public SharedPreferences app_Preferences;
    public TextView noCreationsText;

    public boolean view_act = false;
    public File[] listFile;
    public String[] FilePathStrings;
    public int img_pos = 0;
    public FrameLayout adContainerView, load_FB_AdMob_ad;
    public AdView adaptive_adView;

    /**
     * The width is converted from pixels to dp: 1080 px at density 3.0 gives a 360 dp ad width.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive banner with orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void loadAdaptiveBanner() {
        adContainerView = findViewById(R.id.ad_view_container);
        load_FB_AdMob_ad = (FrameLayout) findViewById(R.id.load_FB_AdMob_ad);

        adaptive_adView = new AdView(this);
        adaptive_adView.setAdUnitId(getString(R.string.admob_adaptive_banner));
        // The container is emptied first so that it holds only one AdView.
        adContainerView.removeAllViews();
        adContainerView.addView(adaptive_adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        // Set the adaptive ad size on the ad view.
        adaptive_adView.setAdSize(adSize);

        // Start loading the ad in the background.
        adaptive_adView.loadAd(adRequest);
        // Both callbacks only call super, so a failed load leaves the container empty without any
        // other handling.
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

    @Override
    public void onBackPressed() {
        // RateActivity adds 1 to this count each time it opens, so with saved files present back
        // shows it for counts 0 to 3, at most four times, before going home; a high rating sets
        // the count to 20.
        int rateCount = app_Preferences.getInt("rate", 0);
        // super is not called, so back always starts another activity instead of closing this one.
        if (listFile != null && listFile.length > 0) {
            if (rateCount <= 3) {
                startActivity(new Intent(getApplicationContext(), RateActivity.class));
            } else {
                startActivity(new Intent(this, HomeActivity.class));
            }

        } else {
            startActivity(new Intent(this, HomeActivity.class));
        }
    }


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_saved);
        this.app_Preferences = getSharedPreferences("myPrefs", MODE_PRIVATE);
        this.grid = (GridView) findViewById(R.id.gridview);
        this.noCreationsText = (TextView) findViewById(R.id.nocreations_text);
        getSupportActionBar().hide();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            savedFilesPath = getExternalFilesDir(null) + "/SavedFiles/";
        } else {
            savedFilesPath = Environment.getExternalStorageDirectory().toString() + "/Android/data/" + getPackageName() + "/SavedFiles/";
        }
        file = new File(savedFilesPath);
        // The folder is created so that a first run lists an empty folder.
        file.mkdirs();
        if (file.isDirectory()) {
            listFile = file.listFiles();

            try {
                // If listFiles returned null, reading its length throws here and the catch falls
                // back to file.list().
                FilePathStrings = new String[listFile.length];
            } catch (Exception e) {
                FilePathStrings = file.list();
            }
            if (listFile != null) {
                for (int i = 0; i < listFile.length; i++) {
                    // Paths keep the order listFiles returned them in; they are not sorted.
                    FilePathStrings[i] = listFile[i].getAbsolutePath();
                }
                if (listFile.length > 0) {
                    // The "no creations" text stays visible when the folder is empty.
                    this.noCreationsText.setVisibility(View.GONE);
                }
            }
            loadAdaptiveBanner();
            // The adapter and the click handler share FilePathStrings, so a grid position indexes
            // the same path in both.
            this.adapter = new GridViewAdapter(this, FilePathStrings);
            this.grid.setAdapter(this.adapter);
            this.grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    img_pos = position;
                    view_act = true;
                    Intent intent = new Intent(SavedFiles.this, SingleImage.class);
                    // The whole path array goes with the index, so SingleImage gets every path and
                    // the position of the tapped one.
                    intent.putExtra("filepath", FilePathStrings);
                    intent.putExtra("position", img_pos);
                    SavedFiles.this.startActivity(intent);
                    view_act = false;
                }
            });
        }
    }

}
