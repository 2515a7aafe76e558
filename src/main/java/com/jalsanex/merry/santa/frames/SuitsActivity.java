/*
 * Shows a grid of suits and opens Background_Editing_Activity for the tapped one, passing on the
 * frame position and mode this screen received in its intent. Positions below 8 open the editor at
 * once. Positions 8 to 17 open it at once only when SuitAdapter's file for that position exists;
 * otherwise they load an interstitial ad, wait 5.2 seconds, show it, and start the download when
 * it is closed. DownloadImageFromInternet writes CS<position>.png under suitsDirectory on a worker
 * thread and opens the editor only if that file exists afterwards. suitPosition is the shared
 * state that carries the tapped position from the click, through the ad callbacks and the
 * background task, to the editor launch.
 */
package com.jalsanex.merry.santa.frames;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.jalsanex.merry.santa.frames.tools.CustomProgress;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * The public fields are shared with the anonymous listeners and the inner task. Most of them are
 * read and written on the main thread. The exception is downloadFile, which runs on the task's
 * worker thread and assigns suitImageFile there.
 */
public class SuitsActivity extends Activity implements OnUserEarnedRewardListener {
    public AdView adaptive_adView;
    /**
     * Holds the interstitial from the most recent load that finished. The load callback in load_AD
     * sets it, the delayed check in the grid click handler reads it, and it is cleared right after
     * show().
     */
    public InterstitialAd mInterstitialAd;
    public SharedPreferences app_Preferences;
    public FrameLayout load_FB_AdMob_ad;
    public FrameLayout adContainerView;
    public CustomProgress customProgress;
    /**
     * Reassigned by downloadFile on the worker thread and again by onDownloadComplete on the main
     * thread, so its value depends on which of them ran last.
     */
    public File suitImageFile;
    /**
     * Set in onCreate according to the API level. downloadFile and onDownloadComplete both build
     * CS<n>.png paths from it, so they agree only as long as this value stays the same.
     */
    public String suitsDirectory;
    /**
     * A boxed Boolean that is null until onCreate sets it. downloadFrame and downloadImage unbox
     * it, so both rely on onCreate having run first.
     */
    public Boolean isInternetPresent;
    public String path_downloaded;
    public boolean reward_earned;
    public Dialog dialog;
    /**
     * Value of the "pos" extra, or 0 if it is absent; it is handed unchanged to the editor under
     * the same key.
     */
    public int frame;
    /**
     * Value of the "isFrames" extra, or true if it is absent; it is forwarded to the editor under
     * the same key.
     */
    public boolean framesMode;
    public Bundle bundle;
    /**
     * Written on every grid tap and read by the ad, download and editor steps that follow that
     * tap; it starts at 0.
     */
    public int suitPosition = 0;
    public File cacheFile;
    public AVLoadingIndicatorView image;
    public Bitmap download_bitmap;
    /**
     * Gives both fields the same values Java would give them by default. Everything else is filled
     * in by onCreate and by later callbacks.
     */
    public SuitsActivity() {
        this.reward_earned = false;
        this.suitImageFile = null;
    }

    /**
     * Forwards to the private startEditor. The click handler and the download task reach it
     * through this static form, with the activity passed in explicitly.
     */
    public static void openEditor(SuitsActivity activity, int suit) {
        activity.startEditor(suit);
    }

    /**
     * Forwards to downloadFrame. It is called from the interstitial's dismiss callback, so the
     * download starts only after the ad is closed.
     */
    public static void resumeDownload(SuitsActivity activity) {
        activity.downloadFrame();
    }

    /**
     * Launches the editor with four extras: "pos" is the frame this screen was opened with, "suit"
     * is the chosen grid position, "isFrames" is the incoming mode, and "erase_activity" is always
     * false. For example, if this screen was opened with pos 3 and the user taps suit 10, the
     * editor gets pos 3 and suit 10.
     */
    private void startEditor(int suit) {
        Intent intent = new Intent(getApplicationContext(), Background_Editing_Activity.class);
        // The bundle field is replaced on each call, so it only holds the extras of the latest
        // launch.
        bundle = new Bundle();
        bundle.putInt("pos", this.frame);
        bundle.putInt("suit", suit);
        bundle.putBoolean("isFrames", this.framesMode);
        bundle.putBoolean("erase_activity", false);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * isInternetPresent is computed once in onCreate. A connection lost or gained while this
     * screen is open is not seen here. The storage permission is requested only before Q; from Q on
     * suitsDirectory is app-specific storage, which needs none.
     */
    private void downloadFrame() {
        // Offline shows a toast and does nothing else, so nothing is retried here.
        if (!this.isInternetPresent) {
            Toast.makeText(getApplicationContext(), "Please Connect to Internet", Toast.LENGTH_LONG).show();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            // The result arrives in onRequestPermissionsResult under the same code 321, which
            // starts the download if the permission was granted.
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 321);
        } else {
            // The permission is either granted or not needed, so the background task starts; its
            // onPreExecute shows the progress overlay before any network work.
            new DownloadImageFromInternet().execute();
        }
    }

    /**
     * Converts the screen width from pixels to density-independent pixels, which is the unit the
     * adaptive banner size takes. For example, 1080 px at density 2.625 gives 1080 / 2.625 =
     * 411.43, which the int cast truncates to 411.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float adWidthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (adWidthPixels / density));
    }

    /**
     * Builds a fresh AdView on each call and makes it the only child of ad_view_container.
     */
    private void loadAdaptiveBanner() {
        adContainerView = findViewById(R.id.ad_view_container);
        load_FB_AdMob_ad = findViewById(R.id.load_FB_AdMob_ad);
        this.adaptive_adView = new AdView(this);
        this.adaptive_adView.setAdUnitId(getString(R.string.admob_adaptive_banner));
        // Clears the container first, so a repeated call does not stack a second banner beside the
        // first.
        this.adContainerView.removeAllViews();
        this.adContainerView.addView(this.adaptive_adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        // The ad size and unit id are both set before loadAd, because an AdView needs both to make
        // its request.
        this.adaptive_adView.setAdSize(adSize);
        this.adaptive_adView.loadAd(adRequest);
        // Both callbacks only delegate to the base class, so nothing else in this screen reacts to
        // the banner loading or failing.
        this.adaptive_adView.setAdListener(new AdListener() {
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
     * Both buttons share one listener, which tells them apart by the which argument
     * (BUTTON_POSITIVE or BUTTON_NEGATIVE).
     */
    private void showDialogOK(String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton("Go to setting", listener).setNegativeButton("Cancel", listener).create().show();
    }

    /**
     * Writes the response body to suitsDirectory/CS<suit_number>.png, the same path
     * onDownloadComplete checks. Errors are only logged and never rethrown; a failed or cut-off
     * download deletes the file, so the caller learns the outcome from whether that file exists.
     */
    public void downloadFile(String downloadURL, int suit_number) {
        File directory;
        try {
            int read;
            // A malformed URL string throws here, before any file is touched. Its catch below only
            // logs, so an existing file is left in place in that case.
            URL url = new URL(downloadURL);

            HttpURLConnection connection = (HttpURLConnection) url.openConnection();

            // connect and getInputStream block on the network, so this method runs only from the
            // task's doInBackground. For an HTTP error status, getInputStream throws an
            // IOException, and the catch then removes the file.
            connection.connect();
            InputStream ip = connection.getInputStream();
            directory = new File(this.suitsDirectory);
            // mkdirs creates every missing parent folder, such as the Download level on releases
            // before Q.
            if (!directory.exists()) {
                directory.mkdirs();
            }
            try {
                directory.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // For suit 12, this is <suitsDirectory>/CS12.png.
            this.suitImageFile = new File(this.suitsDirectory + "/CS" + suit_number + ".png");
            if (this.suitImageFile.exists()) {
                this.suitImageFile.delete();
            }
            this.suitImageFile.createNewFile();

            FileOutputStream outputStream = new FileOutputStream(this.suitImageFile);

            // getContentLength returns -1 when the server announces no length, and the check after
            // the loop then skips the comparison. For example, if 48000 bytes are announced but
            // only 30000 are written, the check throws IOException and the catch deletes the file.
            int length = connection.getContentLength();

            // Copies the body in 1024-byte chunks; read returns -1 at the end of the stream, which
            // ends the loop.
            byte[] buffer = new byte[1024];
            try {
                while ((read = ip.read(buffer)) > 0) outputStream.write(buffer, 0, read);
            } finally {
                // The finally closes the file, the stream and the connection even when a write
                // throws. That exception then reaches the IOException catch, which deletes the
                // partial file.
                outputStream.close();
                ip.close();
                connection.disconnect();
            }
            // A body shorter than the announced length means the connection dropped mid-transfer.
            if (length >= 0 && this.suitImageFile.length() != length) throw new IOException("Download ended early");
        } catch (MalformedURLException malformedURLException) {
            // Only logged; no file had been created yet, so nothing is removed here.
            malformedURLException.printStackTrace();
        } catch (IOException e) {
            // The delete also runs when the failure happened before writing began, for example
            // when connect fails, so any earlier copy at that path is removed too.
            e.printStackTrace();
            // A failed download leaves no file behind, so it is not taken for a finished one.
            new File(this.suitsDirectory + "/CS" + suit_number + ".png").delete();
        }
    }

    /**
     * Returns true as soon as any network the system lists reports CONNECTED, whatever its type. A
     * null manager or a null array counts as offline.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            if (info != null)
                for (int i = 0; i < info.length; i++) {
                    NetworkInfo.State state = info[i].getState();
                    if (state == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
        }
        return false;
    }

    /**
     * Runs downloadFile off the main thread between a progress overlay and the editor launch. It
     * reads suitPosition when it runs, not when it was started.
     */
    public class DownloadImageFromInternet extends AsyncTask {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The overlay object is kept in customProgress so that onDownloadComplete can hide the
            // same instance.
            customProgress = CustomProgress.getInstance();
            customProgress.showProgress(SuitsActivity.this, "DownLoading..", true);
        }

        /**
         * Always returns null; the only result is the file on disk, which onDownloadComplete
         * checks afterwards.
         */
        public Bitmap downloadImage() {
            try {
                // Position 1 is never fetched; for it, the task ends with only the file check.
                if (suitPosition != 1) {
                    // When offline, no request is made, and the later file check decides based
                    // only on what is already stored.
                    if (isInternetPresent) {
                        String imageUrl = "https://assets.example/christmas2023/Suits/CS" + suitPosition + ".png";
                        // Runs synchronously on this worker thread; its I/O errors are logged
                        // inside downloadFile and not rethrown.
                        downloadFile(imageUrl, suitPosition);
                    }
                }
            } catch (Exception e) {
                // downloadFile handles its own I/O errors, so this catch only sees other
                // exceptions, such as runtime failures.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public Object doInBackground(Object[] params) {
            // Runs on the AsyncTask worker thread; the null it returns is passed to onPostExecute
            // and ignored there.
            return downloadImage();
        }

        @Override
        public void onPostExecute(Object result) {
            // Runs back on the main thread once the download attempt has ended, whether it
            // succeeded or not.
            onDownloadComplete();
        }

        public void onDownloadComplete() {
            // If the activity is finishing, it returns before touching the overlay or launching
            // the editor.
            if (isFinishing()) return;

            if(customProgress.showing()) {
                customProgress.hideProgress();
            }
            // The path is rebuilt from suitPosition with the same pattern as downloadFile. A file
            // that exists counts as a finished download.
            suitImageFile = new File(suitsDirectory + "/CS"+ suitPosition +".png");
            // For example, with suitPosition 12 and CS12.png written, the editor opens with suit
            // 12. After a failed download the file was deleted, so the toast is shown instead.
            if (suitImageFile.exists()) {
                SuitsActivity.openEditor(SuitsActivity.this, suitPosition);
            } else {
                Toast.makeText(getApplicationContext(), "Connect to internet & apply this theme", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Starts an asynchronous interstitial load and returns at once. The ad cannot be used until
     * onAdLoaded stores it in mInterstitialAd, which the click handler checks 5.2 seconds later.
     */
    public void load_AD() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getResources().getString(R.string.admob_download_ad), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                // If this arrives after the click handler's check, the ad stays stored, and the
                // next tap that reaches the check shows it.
                mInterstitialAd = interstitialAd;
                Log.i("FirebaseCrashlytics", "onAdLoaded");

            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // A failed load leaves mInterstitialAd unchanged, so the delayed check shows "No
                // Ads available" unless an earlier ad is still stored.
                super.onAdFailedToLoad(loadAdError);
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Closes this screen directly with finish().
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suit_frames);
        this.isInternetPresent = isConnectingToInternet();
        this.path_downloaded = new StringBuilder("/Android/data/").append(getApplicationContext().getPackageName()).append("/Suits").toString();
        this.app_Preferences = getSharedPreferences("myPrefs", MODE_PRIVATE);
        // The banner request is made before the storage folder is chosen and the grid is set up;
        // neither step waits for it.
        loadAdaptiveBanner();

        // From Q on, suits live in a Suits folder inside getExternalFilesDir. Before Q, they live
        // under Android/data/<package>/Download/Suits below the external storage root. The two
        // locations differ, and every check in this class uses whichever one the running release
        // selects.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            this.suitsDirectory = getExternalFilesDir(null).toString() + "/Suits";
        } else {
            this.suitsDirectory = Environment.getExternalStorageDirectory().toString() + "/Android/data/" + getApplicationContext().getPackageName() + "/Download/Suits";
        }
        // Defaults are 0 for pos and true for isFrames when the launching intent lacks them.
        this.frame = getIntent().getIntExtra("pos", 0);
        this.framesMode = getIntent().getBooleanExtra("isFrames", true);
        GridView gridview = findViewById(R.id.gridview);
        // SuitAdapter supplies the grid cells; the click handler uses the adapter position
        // directly as the suit number.
        gridview.setAdapter(new SuitAdapter(this));
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Stored before the switch, because the later download and the editor launch read
                // suitPosition rather than the position argument.
                SuitsActivity.this.suitPosition = position;
                // Suits from position 8 to 17 are downloaded after an interstitial ad unless already stored
                switch (position) {
                    // Opens the suit at once when SuitAdapter.csFile8 exists. Otherwise the ad
                    // step comes first, and the editor opens only after the download.
                    case 8:
                        if (SuitAdapter.csFile8.exists()) {
                            SuitsActivity.openEditor(SuitsActivity.this, suitPosition);
                            break;
                        } else {
                            // The dialog covers the grid while the ad loads, and
                            // setCancelable(false) keeps back presses and outside taps from
                            // closing it.
                            load_AD();
                            final ProgressDialog progressDialog = new ProgressDialog(SuitsActivity.this);
                            progressDialog.setCancelable(false);
                            progressDialog.setMessage("Ad is loading...");
                            progressDialog.show();

                            // A Handler created with no argument uses the main looper this click
                            // runs on, so run() executes on the UI thread after 5200 ms whether or
                            // not the ad has loaded; a load that takes longer misses this tap.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Skips the dismiss once the activity is finishing, so no
                                    // dismiss is attempted on a window that is going away.
                                    if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }

                                    // Null here means that no load finished before the check,
                                    // neither from this tap nor from an earlier one.
                                    if (mInterstitialAd != null) {
                                        // The callback is attached before show(), so the dismissal
                                        // of this ad is caught.
                                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                            @Override
                                            public void onAdDismissedFullScreenContent() {
                                                super.onAdDismissedFullScreenContent();
                                                // Only the user closing the ad leads to the
                                                // download, which is checked against the connection
                                                // flag and permission in downloadFrame.
                                                resumeDownload(SuitsActivity.this);
                                            }

                                            @Override
                                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                                super.onAdFailedToShowFullScreenContent(adError);
                                                // No download follows a failed show; the user has to
                                                // tap the suit again.
                                                Toast.makeText(SuitsActivity.this, "Failed to Show ad.", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                        mInterstitialAd.show(SuitsActivity.this);
                                        // A shown ad cannot be shown again; the next tap waits for a new one.
                                        mInterstitialAd = null;

                                    } else {
                                        // No download happens either; a later tap calls load_AD
                                        // again and waits another 5200 ms.
                                        Toast.makeText(SuitsActivity.this, "No Ads available", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }, 5200);
                            // This break ends the switch, so the flow does not continue into case
                            // 9.
                            break;
                        }

                    // Same flow as case 8, checking SuitAdapter.csFile9 and downloading CS9.png
                    // after the ad.
                    case 9:
                        if (SuitAdapter.csFile9.exists()) {
                            SuitsActivity.openEditor(SuitsActivity.this, suitPosition);
                            break;
                        } else {
                            load_AD();
                            final ProgressDialog progressDialog = new ProgressDialog(SuitsActivity.this);
                            progressDialog.setCancelable(false);
                            progressDialog.setMessage("Ad is loading...");
                            progressDialog.show();

                            // The 5200 ms wait is fixed for each tap; it is not shortened when
                            // onAdLoaded arrives early.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }

                                    if (mInterstitialAd != null) {
                                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                            @Override
                                            public void onAdDismissedFullScreenContent() {
                                                super.onAdDismissedFullScreenContent();
                                                resumeDownload(SuitsActivity.this);
                                            }

                                            @Override
                                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                                super.onAdFailedToShowFullScreenContent(adError);
                                                Toast.makeText(SuitsActivity.this, "Failed to Show ad.", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                        mInterstitialAd.show(SuitsActivity.this);
                                        // show() returns before the ad closes, so the field is
                                        // cleared while the ad is still on screen; the dismiss
                                        // callback does not read the field.
                                        mInterstitialAd = null;

                                    } else {
                                        Toast.makeText(SuitsActivity.this, "No Ads available", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }, 5200);
                            break;
                        }
                    // Same flow as case 8 for position 10, checking SuitAdapter.csFile10.
                    case 10:
                        if (SuitAdapter.csFile10.exists()) {
                            SuitsActivity.openEditor(SuitsActivity.this, suitPosition);
                            break;
                        } else {
                            load_AD();
                            final ProgressDialog progressDialog = new ProgressDialog(SuitsActivity.this);
                            progressDialog.setCancelable(false);
                            progressDialog.setMessage("Ad is loading...");
                            progressDialog.show();

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }

                                    if (mInterstitialAd != null) {
                                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                            @Override
                                            public void onAdDismissedFullScreenContent() {
                                                super.onAdDismissedFullScreenContent();
                                                // resumeDownload goes through downloadFrame, so the
                                                // connection flag from onCreate and the pre-Q
                                                // permission are still checked after the ad.
                                                resumeDownload(SuitsActivity.this);
                                            }

                                            @Override
                                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                                super.onAdFailedToShowFullScreenContent(adError);
                                                Toast.makeText(SuitsActivity.this, "Failed to Show ad.", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                        mInterstitialAd.show(SuitsActivity.this);
                                        mInterstitialAd = null;

                                    } else {
                                        Toast.makeText(SuitsActivity.this, "No Ads available", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }, 5200);
                            break;
                        }
                    // Same flow as case 8 for position 11, checking SuitAdapter.csFile11.
                    case 11:
                        if (SuitAdapter.csFile11.exists()) {
                            SuitsActivity.openEditor(SuitsActivity.this, suitPosition);
                            break;
                        } else {
                            load_AD();
                            final ProgressDialog progressDialog = new ProgressDialog(SuitsActivity.this);
                            progressDialog.setCancelable(false);
                            progressDialog.setMessage("Ad is loading...");
                            progressDialog.show();

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }

                                    if (mInterstitialAd != null) {
                                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                            @Override
                                            public void onAdDismissedFullScreenContent() {
                                                super.onAdDismissedFullScreenContent();
                                                resumeDownload(SuitsActivity.this);
                                            }

                                            @Override
                                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                                super.onAdFailedToShowFullScreenContent(adError);
                                                Toast.makeText(SuitsActivity.this, "Failed to Show ad.", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                        mInterstitialAd.show(SuitsActivity.this);
                                        mInterstitialAd = null;

                                    } else {
                                        Toast.makeText(SuitsActivity.this, "No Ads available", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }, 5200);
                            break;
                        }

                    // Same flow as case 8 for position 12, checking SuitAdapter.csFile12.
                    case 12:
                        if (SuitAdapter.csFile12.exists()) {
                            SuitsActivity.openEditor(SuitsActivity.this, suitPosition);
                            break;
                        } else {
                            load_AD();
                            final ProgressDialog progressDialog = new ProgressDialog(SuitsActivity.this);
                            progressDialog.setCancelable(false);
                            progressDialog.setMessage("Ad is loading...");
                            progressDialog.show();

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }

                                    if (mInterstitialAd != null) {
                                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                            @Override
                                            public void onAdDismissedFullScreenContent() {
                                                super.onAdDismissedFullScreenContent();
                                                resumeDownload(SuitsActivity.this);
                                            }

                                            @Override
                                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                                super.onAdFailedToShowFullScreenContent(adError);
                                                Toast.makeText(SuitsActivity.this, "Failed to Show ad.", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                        mInterstitialAd.show(SuitsActivity.this);
                                        mInterstitialAd = null;

                                    } else {
                                        Toast.makeText(SuitsActivity.this, "No Ads available", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }, 5200);
                            break;
                        }
                    // Same flow as case 8 for position 13, checking SuitAdapter.csFile13.
                    case 13:
                        if (SuitAdapter.csFile13.exists()) {
                            SuitsActivity.openEditor(SuitsActivity.this, suitPosition);
                            break;
                        } else {
                            load_AD();
                            final ProgressDialog progressDialog = new ProgressDialog(SuitsActivity.this);
                            progressDialog.setCancelable(false);
                            progressDialog.setMessage("Ad is loading...");
                            progressDialog.show();

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }

                                    if (mInterstitialAd != null) {
                                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                            @Override
                                            public void onAdDismissedFullScreenContent() {
                                                super.onAdDismissedFullScreenContent();
                                                resumeDownload(SuitsActivity.this);
                                            }

                                            @Override
                                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                                super.onAdFailedToShowFullScreenContent(adError);
                                                Toast.makeText(SuitsActivity.this, "Failed to Show ad.", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                        mInterstitialAd.show(SuitsActivity.this);
                                        mInterstitialAd = null;

                                    } else {
                                        Toast.makeText(SuitsActivity.this, "No Ads available", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }, 5200);
                            break;
                        }
                    // Same flow as case 8 for position 14, checking SuitAdapter.csFile14.
                    case 14:
                        if (SuitAdapter.csFile14.exists()) {
                            SuitsActivity.openEditor(SuitsActivity.this, suitPosition);
                            break;
                        } else {
                            load_AD();
                            final ProgressDialog progressDialog = new ProgressDialog(SuitsActivity.this);
                            progressDialog.setCancelable(false);
                            progressDialog.setMessage("Ad is loading...");
                            progressDialog.show();

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }

                                    if (mInterstitialAd != null) {
                                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                            @Override
                                            public void onAdDismissedFullScreenContent() {
                                                super.onAdDismissedFullScreenContent();
                                                resumeDownload(SuitsActivity.this);
                                            }

                                            @Override
                                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                                super.onAdFailedToShowFullScreenContent(adError);
                                                Toast.makeText(SuitsActivity.this, "Failed to Show ad.", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                        mInterstitialAd.show(SuitsActivity.this);
                                        mInterstitialAd = null;

                                    } else {
                                        Toast.makeText(SuitsActivity.this, "No Ads available", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }, 5200);
                            break;
                        }
                    // Same flow as case 8 for position 15, checking SuitAdapter.csFile15.
                    case 15:
                        if (SuitAdapter.csFile15.exists()) {
                            SuitsActivity.openEditor(SuitsActivity.this, suitPosition);
                            break;
                        } else {
                            load_AD();
                            final ProgressDialog progressDialog = new ProgressDialog(SuitsActivity.this);
                            progressDialog.setCancelable(false);
                            progressDialog.setMessage("Ad is loading...");
                            progressDialog.show();

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }

                                    if (mInterstitialAd != null) {
                                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                            @Override
                                            public void onAdDismissedFullScreenContent() {
                                                super.onAdDismissedFullScreenContent();
                                                resumeDownload(SuitsActivity.this);
                                            }

                                            @Override
                                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                                super.onAdFailedToShowFullScreenContent(adError);
                                                Toast.makeText(SuitsActivity.this, "Failed to Show ad.", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                        mInterstitialAd.show(SuitsActivity.this);
                                        mInterstitialAd = null;

                                    } else {
                                        Toast.makeText(SuitsActivity.this, "No Ads available", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }, 5200);
                            break;
                        }
                    // Same flow as case 8 for position 16, checking SuitAdapter.csFile16.
                    case 16:
                        if (SuitAdapter.csFile16.exists()) {
                            SuitsActivity.openEditor(SuitsActivity.this, suitPosition);
                            break;
                        } else {
                            load_AD();
                            final ProgressDialog progressDialog = new ProgressDialog(SuitsActivity.this);
                            progressDialog.setCancelable(false);
                            progressDialog.setMessage("Ad is loading...");
                            progressDialog.show();

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }

                                    if (mInterstitialAd != null) {
                                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                            @Override
                                            public void onAdDismissedFullScreenContent() {
                                                super.onAdDismissedFullScreenContent();
                                                resumeDownload(SuitsActivity.this);
                                            }

                                            @Override
                                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                                super.onAdFailedToShowFullScreenContent(adError);
                                                Toast.makeText(SuitsActivity.this, "Failed to Show ad.", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                        mInterstitialAd.show(SuitsActivity.this);
                                        mInterstitialAd = null;

                                    } else {
                                        Toast.makeText(SuitsActivity.this, "No Ads available", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }, 5200);
                            break;
                        }
                    // Same flow as case 8 for position 17, the last position with an ad-gated
                    // download; positions above it fall through to default.
                    case 17:
                        if (SuitAdapter.csFile17.exists()) {
                            SuitsActivity.openEditor(SuitsActivity.this, suitPosition);
                            break;
                        } else {
                            load_AD();
                            final ProgressDialog progressDialog = new ProgressDialog(SuitsActivity.this);
                            progressDialog.setCancelable(false);
                            progressDialog.setMessage("Ad is loading...");
                            progressDialog.show();

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }

                                    if (mInterstitialAd != null) {
                                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                            @Override
                                            public void onAdDismissedFullScreenContent() {
                                                super.onAdDismissedFullScreenContent();
                                                resumeDownload(SuitsActivity.this);
                                            }

                                            @Override
                                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                                super.onAdFailedToShowFullScreenContent(adError);
                                                Toast.makeText(SuitsActivity.this, "Failed to Show ad.", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                        mInterstitialAd.show(SuitsActivity.this);
                                        mInterstitialAd = null;

                                    } else {
                                        Toast.makeText(SuitsActivity.this, "No Ads available", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }, 5200);
                            break;
                        }
                    default:
                        // Positions 0 to 7 open the editor at once with no file check or ad; any
                        // position above 17 does nothing.
                        if (position < 8) {
                            SuitsActivity.openEditor(SuitsActivity.this, suitPosition);
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 321 is the request code used by both requestPermissions calls in this class.
        if (requestCode == 321) {
            // An empty grantResults, as after an interrupted request, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Starts the task directly, without going through downloadFrame; downloadImage
                // still checks isInternetPresent before fetching.
                new DownloadImageFromInternet().execute();
            } else {
                showDialogOK("Write external Storage permission must checked", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        switch (which) {
                            // The positive button asks for the permission again.
                            case DialogInterface.BUTTON_NEGATIVE:
                                // Cancel only closes the dialog; the suit that was pending is not
                                // downloaded.
                                dialogInterface.cancel();
                                return;
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(SuitsActivity.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 321);
                                return;
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
        // Sets reward_earned to true. It then stays true for the life of this activity instance,
        // since only the constructor sets it to false.
        this.reward_earned = true;
    }

}
