/*
 * Shows a star rating screen, counts in the "myPrefs" preferences how often it has been opened,
 * and acts on the chosen rating when submit is tapped. Ratings of 4.5 or less store isRated false
 * and return home. Higher ratings open the app's store page, store isRated true and set the "rate"
 * count to 20, which is above the limit of 3 SavedFiles uses before showing this screen. The
 * activity also fills static fields with the device name, version and app label, and it finishes
 * itself on pause, so leaving for home or the store closes it.
 */
package com.jalsanex.merry.santa.frames;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

public class RateActivity extends Activity {
    public static int currentVer;

    /**
     * Uppercases the first letter at the start and after each whitespace, and leaves every other
     * character unchanged; null or empty input is returned as is. For example, "abc def" becomes
     * "Abc Def".
     */
    public static String capitalize(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        boolean capitalizeNext = true;
        StringBuilder phrase = new StringBuilder();
        for (char c : str.toCharArray()) {
            // The flag stays set across non-letters, so "1st x" becomes "1St X".
            if (capitalizeNext && Character.isLetter(c)) {
                phrase.append(Character.toUpperCase(c));
                capitalizeNext = false;
            } else {
                if (Character.isWhitespace(c)) {
                    capitalizeNext = true;
                }
                phrase.append(c);
            }
        }
        return phrase.toString();
    }

    /**
     * Sets the static manufacturer and model fields as a side effect. The startsWith check is
     * case-sensitive: make "abc" with model "abc X1" gives "Abc X1", make "abc" with model "Z2"
     * gives "Abc Z2", and make "abc" with model "ABC X1" gives "Abc ABC X1".
     */
    public static String getDeviceName() {
        // Make and model of the device
        manufacturer = Build.MANUFACTURER;
        model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        }

        return capitalize(manufacturer) + " " + model;
    }

    public static String applicationName;
    public static String deviceName;
    /**
     * This is static, so it outlives the activity. It is reset to 0 on each opening, and on back,
     * close and a low rating's submit, so a rating from an earlier visit is never submitted.
     */
    public static float selectedRating;
    public static String model;
    public static String manufacturer;

    public static String versionName = "";
    public static int versionCode = -1;

    public static String ratingText;

    public int rateCount;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    public RatingBar ratingBar;
    public ImageView closeButton, submitButton;
    public TextView headingText;

    /**
     * If the lookup fails, versionName and versionCode keep their defaults of "" and -1.
     */
    private void getVersionInfo() {
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public String applicationLabel(Context ctx, ApplicationInfo appInfo) {
        return ctx.getPackageManager().getApplicationLabel(appInfo).toString();
    }

    /**
     * super is not called, so back does not close this screen; it only clears the chosen rating.
     */
    @Override
    public void onBackPressed() {

        selectedRating = 0;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate);
        // Portrait is forced only below O.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        ratingBar = (RatingBar) findViewById(R.id.ratingBar2);

        closeButton = (ImageView) findViewById(R.id.closeUninstall_uninstalled);
        submitButton = (ImageView) findViewById(R.id.clean_now_uninstalled);
        headingText = (TextView) findViewById(R.id.text_heading);
        currentVer = Build.VERSION.SDK_INT;
        prefs = getSharedPreferences("myPrefs", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        deviceName = getDeviceName();
        getVersionInfo();
        selectedRating = 0;
        // Each opening adds 1 to "rate", and SavedFiles reads that count to decide whether to show
        // this screen again; commit writes synchronously.
        rateCount = prefs.getInt("rate", 0);
        prefsEditor.putInt("rate", rateCount + 1);
        prefsEditor.commit();

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going home pauses this activity, and onPause then finishes it.
                selectedRating = 0;
                startActivity(new Intent(getApplicationContext(), HomeActivity.class));
            }
        });


        PackageManager pm = getApplicationContext().getPackageManager();
        ApplicationInfo ai;
        try {
            ai = pm.getApplicationInfo(this.getPackageName(), 0);
        } catch (final PackageManager.NameNotFoundException e) {
            ai = null;
        }
        // Falls back to "(unknown)" when the package lookup fails.
        applicationName = (String) (ai != null ? pm.getApplicationLabel(ai) : "(unknown)");

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 0 means no star has been chosen since the last reset.
                if (selectedRating == 0) {
                    Toast.makeText(getApplicationContext(), "Please give us your valuble feedback", Toast.LENGTH_LONG).show();
                } else if (selectedRating <= 4.5) {
                    Toast.makeText(getApplicationContext(), "Thank you for your feedback.We will look into this", Toast.LENGTH_LONG).show();
                    selectedRating = 0;
                    prefsEditor.putBoolean("isRated", false);
                    prefsEditor.commit();
                    startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                } else {
                    // Clears the static AppOpenManager.appopen_AD flag before leaving the app for
                    // the store.
                    AppOpenManager.appopen_AD = false;
                    startActivity(new Intent(getApplicationContext(), HomeActivity.class));

                    try {
                        // The store page opens on top of the home screen started just before it.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                        prefsEditor.putBoolean("isRated", true);
                        // 20 is above the limit of 3 in SavedFiles.onBackPressed, so this screen
                        // is not offered from there again.
                        prefsEditor.putInt("rate", 20);
                        prefsEditor.commit();
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                        prefsEditor.putBoolean("isRated", true);
                        prefsEditor.putInt("rate", 20);
                        prefsEditor.commit();
                    }
                }

            }
        });

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar,
                                        float rating, boolean fromUser) {
                // Both the float and its string form are kept in static fields.
                selectedRating = rating;

                ratingText = String.valueOf(ratingBar.getRating());
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving by any route finishes the activity, so it is never returned to from the back
        // stack.
        finish();
    }

}
