/*
 * Lets the user erase and restore parts of a photo that another screen leaves in the static
 * Background_Editing_Activity.bmp, with a chosen suit image shown over it. onCreate posts the
 * import so that the photo is scaled to the laid-out main_rel and loaded into two DrawingView
 * layers: the editable one sits on top of a green-tinted copy that is shown only while restoring.
 * Tool buttons in onClick switch the top layer's mode, the touch listeners and which seek-bar
 * panel is visible, and the seek bars feed offset, radius and threshold into that layer. Save
 * captures mainRelParent back into the static bitmap, logs an analytics event, waits for an
 * interstitial ad and then hands control back to the editing screen.
 */
package com.jalsanex.merry.santa.frames.eraser;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.text.StringUtils;

import com.jalsanex.merry.santa.frames.Background_Editing_Activity;
import com.jalsanex.merry.santa.frames.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

/**
 * Serves as the click listener for the back, save, undo and redo buttons and the four tool
 * buttons; the suit image has its own listener set in bindViews.
 */
public class EraseActivityNew extends Activity implements View.OnClickListener {

    public RelativeLayout mainRelParent, main_rel;
    public LinearLayout bottomLay;

    public LinearLayout iv_Zoom, iv_Restore, iv_Auto,
            iv_Manual, lay_lasso_cut, ic_Cut;
    public RelativeLayout outside_cut_lay;

    /**
     * frameImage shows the suit picked by suitIndex; clicking suitImage is what lets frameImage be
     * moved by touch.
     */
    public ImageView iv_Back, iv_save, iv_Redo, iv_Undo, frameImage, suitImage;
    public ImageView image_auto, image_manual, image_zoom, image_restore;

    /**
     * offset_seekbar and offset_seekbar1 share one listener, so either of them writes the same
     * offset to dv; radius and threshold each have their own listener.
     */
    public SeekBar radius_seekbar, offset_seekbar, threshold_seekbar, offset_seekbar1;

    public RelativeLayout offset_seekbar_lay;
    public LinearLayout lay_threshold_seek, lay_offset_seek;
    public String suitsDirectory;
    /**
     * Manual, Restore and Save each set one of these three and clear the other two; callActivity
     * reads and clears them, and only isSaveErase leads to the ad and the hand-off.
     */
    public boolean isErase = false;
    public boolean isRestore = false;
    public boolean isSaveErase = false;

    public FirebaseAnalytics firebaseAnalytics;
    public String filename;

    /**
     * dv is the editable layer holding the scaled photo; dv1 holds a green-tinted copy drawn
     * beneath it and is visible only in Restore. Both stay null until the posted import runs,
     * which is why the seek listeners check dv for null.
     */
    public DrawingView dv;
    public DrawingView dv1;

    public int dis_height;
    public int dis_width;
    public FrameLayout bootmlayer;

    /**
     * Static, so its value outlives this activity; it is set to true only when Save captures the
     * edited image.
     */
    public static boolean check_erased;

    public FrameLayout adContainerView;

    public AdView adaptive_adView;
    public FrameLayout load_FB_AdMob_ad;

    /**
     * Filled by the chained loads in load_AD in high, mid, low order, and tried by show_ad in that
     * same order; each is set back to null once its ad is dismissed or fails to show.
     */
    public InterstitialAd mInterstitialAd, mInterstitialAd_low, mInterstitialAd_mid;
    public boolean isFbLoaded = false;
    /**
     * backgroundIndex and suitIndex come from the starting intent's pos and suit extras and are
     * passed back unchanged to the editing screen.
     */
    public int backgroundIndex = 0;
    public int suitIndex;

    /**
     * Must run before the posted import in onCreate, because that import sets progress on the seek
     * bars found here. It ends by clearing every highlight, so no tool appears selected at start.
     */
    private void bindViews() {
        iv_Back = (ImageView) findViewById(R.id.iv_Back);
        iv_Back.setOnClickListener(this);

        iv_save = (ImageView) findViewById(R.id.iv_save_erase);
        iv_save.setOnClickListener(this);

        iv_Zoom = (LinearLayout) findViewById(R.id.iv_Zoom);
        iv_Zoom.setOnClickListener(this);

        iv_Restore = (LinearLayout) findViewById(R.id.iv_Restore);
        iv_Restore.setOnClickListener(this);

        iv_Auto = (LinearLayout) findViewById(R.id.iv_Auto);
        iv_Auto.setOnClickListener(this);

        iv_Manual = (LinearLayout) findViewById(R.id.iv_Manual);
        iv_Manual.setOnClickListener(this);

        iv_Redo = (ImageView) findViewById(R.id.iv_Redo);
        iv_Redo.setOnClickListener(this);

        iv_Undo = (ImageView) findViewById(R.id.iv_Undo);
        iv_Undo.setOnClickListener(this);

        lay_offset_seek = (LinearLayout) findViewById(R.id.lay_offset_seek);
        radius_seekbar = (SeekBar) findViewById(R.id.radius_seekbar);
        offset_seekbar = (SeekBar) findViewById(R.id.offset_seekbar);

        lay_threshold_seek = (LinearLayout) findViewById(R.id.lay_threshold_seek);
        threshold_seekbar = (SeekBar) findViewById(R.id.threshold_seekbar);
        offset_seekbar1 = (SeekBar) findViewById(R.id.offset_seekbar1);

        bottomLay = (LinearLayout) findViewById(R.id.bottom_header);

        frameImage = (ImageView) findViewById(R.id.frame);

        suitImage = (ImageView) findViewById(R.id.image_suit);

        // Selecting the suit gives frameImage the multi-touch listener and removes the listener
        // from main_rel, so gestures go to the suit rather than to the photo layers.
        suitImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearToolHighlights();
                hideSeekPanels();
                hideSeekPanels();

                suitImage.setBackgroundColor(getResources().getColor(R.color.selection_color));
                frameImage.setOnTouchListener(new MultiTouchListener());
                main_rel.setOnTouchListener(null);

            }
        });

        // A single shared instance serves both offset bars, so moving either bar writes the same
        // dv offset.
        SeekChangeListner listener = new SeekChangeListner();

        radius_seekbar.setOnSeekBarChangeListener(new RadiusChangeListner());
        threshold_seekbar.setOnSeekBarChangeListener(new ThresholdChangeListner());

        offset_seekbar1.setOnSeekBarChangeListener(listener);
        offset_seekbar.setOnSeekBarChangeListener(listener);

        image_restore = (ImageView) findViewById(R.id.image_restore);
        image_zoom = (ImageView) findViewById(R.id.image_zoom);
        image_auto = (ImageView) findViewById(R.id.image_auto);
        image_manual = (ImageView) findViewById(R.id.image_manual);

        bootmlayer = (FrameLayout) findViewById(R.id.bootmlayer);
        clearToolHighlights();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_erase_new);
        // Both extras default to 0, which selects the first suit and the first background when the
        // caller sends none.
        suitIndex = getIntent().getIntExtra("suit", 0);
        backgroundIndex = getIntent().getIntExtra("pos", 0);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        dis_width = displayMetrics.widthPixels;
        dis_height = displayMetrics.heightPixels;

        main_rel = (RelativeLayout) findViewById(R.id.main_rel);
        this.firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Posting defers the import until main_rel has been laid out, since importImageFromBitmap
        // needs a non-zero width and height. The runnable runs after onCreate returns, so bindViews()
        // below has already set the seek bars it uses.
        main_rel.post(new BackgroundImageLoad(Background_Editing_Activity.bmp));

        // Interstitial loading starts here, so an ad may be ready by the time Save calls show_ad,
        // which also starts a fresh load.
        load_AD();

        loadAdaptiveBanner();

        bindViews();

        // From Android 10 (Q) on, custom suits are read from the app-specific external files
        // directory; before that, from an Android/data path built under the external storage root
        // for this package.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            suitsDirectory = getExternalFilesDir(null).toString() + "/Suits";
        } else {
            suitsDirectory = Environment.getExternalStorageDirectory().toString() + "/Android/data/" + getApplicationContext().getPackageName() + "/Download/Suits";
        }

        // Indexes 0 to 7 choose bundled suit drawables. Index 8 and above load CS<index>.png from
        // suitsDirectory, so index 9 reads suitsDirectory + /CS9.png. decodeFile returns null for
        // a missing or undecodable file, which leaves frameImage empty, and a negative index sets
        // nothing.
        switch (suitIndex) {
            case 0:
                frameImage.setImageResource(R.drawable.suit1);
                break;
            case 1:
                frameImage.setImageResource(R.drawable.suit2);
                break;
            case 2:
                frameImage.setImageResource(R.drawable.suit3);
                break;
            case 3:
                frameImage.setImageResource(R.drawable.suit4);
                break;
            case 4:
                frameImage.setImageResource(R.drawable.suit5);
                break;
            case 5:
                frameImage.setImageResource(R.drawable.suit6);
                break;
            case 6:
                frameImage.setImageResource(R.drawable.suit7);
                break;
            case 7:
                frameImage.setImageResource(R.drawable.suit8);
                break;
            default:
                if (suitIndex >= 8) {
                    Bitmap suit_bm = BitmapFactory.decodeFile(suitsDirectory + "/CS" + suitIndex + ".png");
                    frameImage.setImageBitmap(suit_bm);
                }
        }

        // Sets up a three-step guided tour over Manual, Zoom and the suit image, each step shown
        // after a 500 ms delay; the string passed with the activity is the sequence id the library
        // keys the tour on.
        ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(500);

        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(this, "456");
        sequence.setConfig(config);

        sequence.addSequenceItem(iv_Manual, "Click here to erase manually", "GOT IT");
        sequence.addSequenceItem(iv_Zoom, "Click here to move and adjust Suit to proper position.", "GOT IT");
        sequence.addSequenceItem(suitImage, "Click here to move and adjust image to proper position.", "GOT IT");

        sequence.start();

    }

    /**
     * The runnable posted to main_rel in onCreate. It keeps the bitmap reference read when it was
     * constructed, so a later reassignment of the static field does not change what this import
     * loads.
     */
    public class BackgroundImageLoad implements Runnable {

        public Bitmap bitmap;

        public BackgroundImageLoad(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        public void run() {
            importBitmapInto(EraseActivityNew.this, bitmap);
        }
    }

    /**
     * Builds both DrawingView layers and loads the scaled photo and its green copy when a photo
     * exists and main_rel has a size. It then resets the seek bars, which through their listeners
     * (when the progress changes) set dv to offset 200, radius 28 and threshold 30 (500-300,
     * 18+10, 20+10). If the check fails, it shows a toast but still adds the two empty layers, so
     * dv and dv1 are not null after this runs.
     */
    private void importImageFromBitmap(Bitmap bitmap) {

        dv = new DrawingView(this);
        dv1 = new DrawingView(this);

        // A zero width or height means main_rel has not been laid out yet, so scaling to it is not
        // possible.
        if (bitmap != null && main_rel.getHeight() > 0 && main_rel.getWidth() > 0) {

            // Scaled to fit main_rel's current size; resizeBitmap covers the individual cases.
            bitmap = resizeBitmap(bitmap, main_rel.getWidth(), main_rel.getHeight());

            dv.setImageBitmap(bitmap);
            // The green copy is made from the already scaled bitmap, so both layers have the same
            // pixel size.
            dv1.setImageBitmap(getGreenLayerBitmap(bitmap));

        } else {
            Toast.makeText(this, "Something went wrong...", Toast.LENGTH_SHORT).show();
        }

        dv.enableTouchClear(false);
        dv.setMode(0);
        dv.invalidate();

        offset_seekbar.setProgress(500);
        radius_seekbar.setProgress(18);
        threshold_seekbar.setProgress(20);
        FrameLayout.LayoutParams params;

        mainRelParent = (RelativeLayout) findViewById(R.id.main_rel_parent);

        // Fixes mainRelParent at its current pixel size, which is also the area getBitmapOfView
        // captures on Save.
        params = new FrameLayout.LayoutParams(mainRelParent.getWidth(), mainRelParent.getHeight());

        // Clears any earlier layers and any zoom scale before adding the new ones; dv1 is added
        // first, so dv is drawn above it.
        main_rel.removeAllViews();
        main_rel.setScaleX(1.0f);
        main_rel.setScaleY(1.0f);

        main_rel.addView(dv1);
        main_rel.addView(dv);

        mainRelParent.setLayoutParams(params);
        // dv1 gets its own mode, 5, and never clears on touch; it stays hidden until Restore shows
        // it.
        dv1.setMode(5);
        dv1.enableTouchClear(false);

        dv.invalidate();

        try {
            dv1.setVisibility(View.GONE);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    /**
     * Creates an adaptive banner sized to the screen width and makes it the only child of the ad
     * container; its listener callbacks only pass through to the base class.
     */
    private void loadAdaptiveBanner() {

        adContainerView = findViewById(R.id.ad_view_container);
        load_FB_AdMob_ad = findViewById(R.id.load_FB_AdMob_ad);

        adaptive_adView = new AdView(this);
        adaptive_adView.setAdUnitId(getString(R.string.admob_adaptive_banner));
        adContainerView.removeAllViews();
        adContainerView.addView(adaptive_adView);

        AdRequest adRequestAdaptiveBanner = new AdRequest.Builder().build();

        AdSize adSize = getAdSize();
        // Set the adaptive ad size on the ad view.
        adaptive_adView.setAdSize(adSize);

        // Start loading the ad in the background.
        adaptive_adView.loadAd(adRequestAdaptiveBanner);

        adaptive_adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                // Code to be executed when an ad request fails.
                super.onAdFailedToLoad(adError);

            }

            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                super.onAdLoaded();

            }

        });

    }

    /**
     * Converts the display width from pixels to density-independent pixels, the unit the adaptive
     * size call takes; for example, 1080 px at density 2.75 gives 392.
     */
    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


    /**
     * Returns a bitmap scaled for a wr by hr box, keeping the source's aspect ratio in every
     * branch and choosing whether the width or the height sets the scale. Sources no larger than
     * the box are scaled up to full width or full height. A non-positive source size throws, and
     * if createScaledBitmap itself throws, the unscaled source is returned.
     */
    public static Bitmap resizeBitmap(Bitmap source, int wr, int hr) {
        float rat1 = 0.75f;     // Ratio of 3 to 4
        float rat2 = 1.5f;      // Ratio of 3 to 2
        float wc, hc;
        float wd = source.getWidth();
        float hd = source.getHeight();
        Log.i("sampleco_test", (float) wr + "  " + (float) hr + "  and  " + wd + "  " + hd);
        if (wd <= 0) {
            throw new IllegalArgumentException("Width must be positive number");
        }
        if (hd <= 0) {
            throw new IllegalArgumentException("Height must be positive number");
        }

        float ratd = wd / hd;
        float ratdi = hd / wd;
        // Wider than the box: scale to the box width, so 2000x1000 into 1080x1500 gives 1080x540;
        // if that height still exceeds hr, scale to the box height instead.
        if (wd > wr) {
            wc = wr;
            hc = ratdi * wc;
            Log.i("sampleco_test", "if (wd > wr) " + wc + "  " + hc);
            if (hc > hr) {
                hc = hr;
                wc = ratd * hc;
                Log.i("sampleco_test", "  if (he > hr) " + wc + "  " + hc);
            } else {
                Log.i("sampleco_test", " in else " + wc + "  " + hc);
            }
        } else {
            // Fits in width but too tall: scale to the box height, so 1000x2000 into 1080x1500
            // gives 750x1500; if the width then overflows, fall back to the box width.
            if (hd > hr) {
                hc = hr;
                wc = ratd * hc;
                Log.i("sampleco_test", "  if (he > hr) " + wc + "  " + hc);
                if (wc > wr) {
                    wc = wr;
                    hc = ratdi * wc;
                } else {
                    Log.i("sampleco_test", " in else " + wc + "  " + hc);
                }
            } else {
                // Inside the box on both sides: an image wider than 3:4 is scaled up to the box
                // width, so 800x600 into 1080x1500 gives 1080x810.
                if (ratd > rat1) {
                    wc = wr;
                    hc = ratdi * wc;
                    Log.i("sampleco_test", " if (rat1 > .75f) ");
                } else {
                    // An image taller than 2:3 (height over width above 1.5) is scaled to the box
                    // height, so 400x800 gives 750x1500; a ratio between the two limits scales to
                    // the box width.
                    if (ratdi > rat2) {
                        hc = hr;
                        wc = ratd * hc;
                        Log.i("sampleco_test", " if (rat2 > 1.5f) ");
                    } else {
                        wc = wr;
                        hc = ratdi * wc;
                        Log.i("sampleco_test", " in else ");
                    }
                }
            }
        }
        try {
            // The int casts truncate, so 810.4 becomes 810; the false flag turns off bilinear
            // filtering.
            source = Bitmap.createScaledBitmap(source, (int) wc, (int) hc, false);
        } catch (Exception ex) {
        }
        return source;
    }

    /**
     * Removes the selection colour from all four tool icons and the suit image; each tool case
     * calls this first and then highlights its own icon.
     */
    private void clearToolHighlights() {
        image_manual.setBackgroundColor(Color.TRANSPARENT);
        image_auto.setBackgroundColor(Color.TRANSPARENT);
        image_restore.setBackgroundColor(Color.TRANSPARENT);
        image_zoom.setBackgroundColor(Color.TRANSPARENT);
        suitImage.setBackgroundColor(Color.TRANSPARENT);
    }

    private void hideSeekPanels() {

        lay_offset_seek.setVisibility(View.GONE);
        lay_threshold_seek.setVisibility(View.GONE);
    }

    /**
     * Returns a new bitmap of the same size and config, filled with color, with the source drawn
     * on top so that its transparent pixels show the colour.
     */
    public Bitmap addBackColor(Bitmap bitmap, int color) {
        Bitmap bitmapWithColor = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(bitmapWithColor);
        Paint paint = new Paint();
        paint.setColor(color);
        canvas.drawPaint(paint);
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
        return bitmapWithColor;
    }

    /**
     * Hands off to the editing screen with the suit it was given and erase_activity true, then
     * finishes this one.
     */
    public void callIntent() {
        Intent intent = new Intent(EraseActivityNew.this, Background_Editing_Activity.class);
        intent.putExtra("pos", backgroundIndex);
        intent.putExtra("suit", suitIndex);
        intent.putExtra("erase_activity", true);
        startActivity(intent);
        finish();
    }

    /**
     * Each case first takes the touch listener off frameImage, so the suit is no longer draggable.
     * It then sets the highlights, the visible seek panel, dv's mode and whether touching dv
     * clears pixels.
     */
    @Override
    public void onClick(View v) {
        TranslateAnimation transanim = new TranslateAnimation(0.0f, 0.0f, 0.0f, 200.0f);
        // transanim1 slides bootmlayer up from 200 px below its place over 500 ms and keeps it
        // there through setFillAfter; only the Auto, Manual and Restore cases start it.
        TranslateAnimation transanim1 = new TranslateAnimation(0.0f, 0.0f, 200.0f, 0.0f);
        switch (v.getId()) {
            // Back resets the highlights and panels and finishes without touching
            // Background_Editing_Activity.bmp or check_erased.
            case R.id.iv_Back:
                frameImage.setOnTouchListener(null);

                clearToolHighlights();
                hideSeekPanels();

                try {
                    dv1.setVisibility(View.GONE);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                finish();
                break;
            // Zoom moves the multi-touch listener onto main_rel, so gestures act on both photo
            // layers together rather than on the suit, and it turns off touch clearing on dv.
            case R.id.iv_Zoom:

                frameImage.setOnTouchListener(null);

                clearToolHighlights();
                hideSeekPanels();

                image_zoom.setBackgroundColor(getResources().getColor(R.color.selection_color));
                try {
                    dv1.setVisibility(View.GONE);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                dv.enableTouchClear(false);
                main_rel.setOnTouchListener(new MultiTouchListener());
                suitImage.setOnTouchListener(null);

                dv.setMode(0);
                dv.invalidate();
                break;
            // Auto opens the threshold panel and puts dv in mode 2 with touch clearing on.
            case R.id.iv_Auto:

                frameImage.setOnTouchListener(null);

                clearToolHighlights();
                hideSeekPanels();

                image_auto.setBackgroundColor(getResources().getColor(R.color.selection_color));

                try {
                    dv1.setVisibility(View.GONE);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

                // Syncs offset_seekbar1 to dv's current offset by reversing the listener's
                // progress - 300; with the initial offset of 200 this sets progress 500.
                offset_seekbar1.setProgress(dv.getOffset() + 300);
                lay_threshold_seek.setVisibility(View.VISIBLE);
                transanim1.setDuration(500);
                transanim1.setFillAfter(true);
                bootmlayer.startAnimation(transanim1);
                dv.enableTouchClear(true);
                main_rel.setOnTouchListener(null);
                dv.setMode(2);
                dv.invalidate();
                break;
            // Manual sets isErase, shows the offset panel and puts dv in mode 1 with touch
            // clearing on; callActivity then simply clears isErase again.
            case R.id.iv_Manual:

                frameImage.setOnTouchListener(null);

                isRestore = false;
                isSaveErase = false;

                isErase = true;

                clearToolHighlights();
                hideSeekPanels();

                image_manual.setBackgroundColor(getResources().getColor(R.color.selection_color));

                try {
                    dv1.setVisibility(View.GONE);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

                offset_seekbar.setProgress(dv.getOffset() + 300);
                dv.enableTouchClear(true);
                main_rel.setOnTouchListener(null);
                dv.setMode(1);
                dv.invalidate();
                lay_offset_seek.setVisibility(View.VISIBLE);
                transanim1.setDuration(500);
                transanim1.setFillAfter(true);
                bootmlayer.startAnimation(transanim1);
                callActivity();
                break;
            // Restore is the only case that shows dv1, the green-tinted copy, beneath dv, while dv
            // is in mode 4.
            case R.id.iv_Restore:

                frameImage.setOnTouchListener(null);

                isErase = false;
                isSaveErase = false;

                isRestore = true;

                clearToolHighlights();
                hideSeekPanels();

                image_restore.setBackgroundColor(getResources().getColor(R.color.selection_color));

                dv1.setVisibility(View.VISIBLE);
                offset_seekbar.setProgress(dv.getOffset() + 300);
                lay_offset_seek.setVisibility(View.VISIBLE);
                transanim1.setDuration(500);
                transanim1.setFillAfter(true);
                bootmlayer.startAnimation(transanim1);
                dv.enableTouchClear(true);
                main_rel.setOnTouchListener(null);
                dv.setMode(4);
                dv.invalidate();
                callActivity();
                break;
            // The undo itself is posted to the UI thread. The worker thread then sleeps 500 ms, so
            // the non-cancelable dialog stays up about that long before it is cancelled.
            case R.id.iv_Undo:

                frameImage.setOnTouchListener(null);

                final ProgressDialog progress = ProgressDialog.show(this, "", getString(R.string.undoing) + "...", true);
                progress.setCancelable(false);
                Thread mThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            runOnUiThread(new BackgraoundUndo());
                            Thread.sleep(500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        progress.cancel();
                    }

                    public class BackgraoundUndo implements Runnable {
                        BackgraoundUndo() {
                        }

                        @Override
                        public void run() {
                            dv.undoChange();
                        }
                    }
                });
                mThread.start();
                break;
            // Follows the same pattern as Undo, but calls dv.redoChange on the UI thread.
            case R.id.iv_Redo:

                frameImage.setOnTouchListener(null);
                final ProgressDialog progress1 = ProgressDialog.show(this, "", getString(R.string.redoing) + "...", true);
                progress1.setCancelable(false);
                Thread mThread1 = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            runOnUiThread(new BackgraoundRedo());
                            Thread.sleep(500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        progress1.cancel();
                    }

                    public class BackgraoundRedo implements Runnable {
                        BackgraoundRedo() {
                        }

                        @Override
                        public void run() {
                            dv.redoChange();
                        }
                    }
                });
                mThread1.start();
                break;
            // Save ends editing mode and hides dv1 so the green layer is not drawn into the
            // capture. It then snapshots mainRelParent into the shared static bitmap and sets
            // check_erased before callActivity starts the ad and the hand-off.
            case R.id.iv_save_erase:

                frameImage.setOnTouchListener(null);
                isRestore = false;
                isErase = false;
                isSaveErase = true;

                clearToolHighlights();
                hideSeekPanels();
                dv.enableTouchClear(false);
                dv.setMode(0);

                dv.invalidate();

                try {
                    dv1.setVisibility(View.GONE);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                // getBitmapOfView can return null, in which case the static field is set to null.
                Background_Editing_Activity.bmp = getBitmapOfView(mainRelParent);
                check_erased = true;

                callActivity();
                break;
        }
    }

    /**
     * Clears whichever flag is set, checking erase, then restore, then save. Only the save branch
     * logs the Second_Eraser_Btn event and calls show_ad, so Manual and Restore stay on this
     * screen.
     */
    private void callActivity() {
        if (isErase) {
            isErase = false;

        } else if (isRestore) {
            isRestore = false;
        } else if (isSaveErase) {
            isSaveErase = false;

            Bundle params = new Bundle();
            params.putString("Home_CPF", "Home_CPF");
            firebaseAnalytics.logEvent("Second_Eraser_Btn", params);

            show_ad();
        }
    }

    /**
     * Static entry point that BackgroundImageLoad uses to run the private import on the given
     * activity instance.
     */
    public static void importBitmapInto(EraseActivityNew inst, Bitmap toLoad) {
        inst.importImageFromBitmap(toLoad);
    }

    /**
     * Draws the source, then fills the whole canvas with green at alpha 90 of 255, about 35
     * percent, so every pixel, transparent ones included, gets a green tint; the result is the
     * layer Restore shows beneath dv.
     */
    public Bitmap getGreenLayerBitmap(Bitmap sourceBitmap) {

        Bitmap bitmapWithColor = Bitmap.createBitmap(sourceBitmap.getWidth(),
                sourceBitmap.getHeight(), sourceBitmap.getConfig());

        Canvas canvas = new Canvas(bitmapWithColor);
        Paint paint = new Paint();
        paint.setColor(Color.GREEN);
        paint.setAlpha(90);
        canvas.drawBitmap(sourceBitmap, 0.0f, 0.0f, null);
        canvas.drawPaint(paint);

        return bitmapWithColor;


    }

    /**
     * Starts another interstitial load, shows a non-cancelable dialog and, after 5200 ms, shows
     * the first loaded ad in high, mid, low order. The callbacks set in load_AD call callIntent
     * when an ad is dismissed or fails to show; if no ad has loaded, the same intent is started
     * here directly.
     */
    public void show_ad() {

        load_AD();

        final ProgressDialog nDialog;
        nDialog = new ProgressDialog(this);
        nDialog.setCancelable(false);
        nDialog.setMessage("Ad is loading...");
        nDialog.show();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // The dialog is dismissed only while the activity is not finishing.
                if (!isFinishing()) {
                    if (nDialog != null && nDialog.isShowing()) {
                        nDialog.dismiss();
                    }
                }
                if (mInterstitialAd != null) {
                    mInterstitialAd.show(EraseActivityNew.this);
                } else {
                    if (mInterstitialAd_mid != null) {
                        mInterstitialAd_mid.show(EraseActivityNew.this);
                    } else {
                        if (mInterstitialAd_low != null) {
                            mInterstitialAd_low.show(EraseActivityNew.this);
                        } else {
                            // Uses the same extras as callIntent, for the case where no
                            // interstitial has loaded in time.
                            Intent intent = new Intent(EraseActivityNew.this, Background_Editing_Activity.class);
                            intent.putExtra("pos", backgroundIndex);
                            intent.putExtra("suit", suitIndex);
                            intent.putExtra("erase_activity", true);
                            startActivity(intent);
                            finish();
                        }
                    }
                }


            }
        }, 5200);
    }

    /**
     * Builds the view's drawing cache and passes it through Bitmap.createBitmap; the cache is
     * disabled again in the finally block. An OutOfMemoryError gets one retry after a garbage
     * collection request. If both attempts fail, or any other exception occurs, null is returned.
     */
    public Bitmap getBitmapOfView(View v) {
        Bitmap returnedBitmap = null;
        try {
            v.setDrawingCacheEnabled(true);
            v.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            try {
                v.buildDrawingCache();
                try {
                    returnedBitmap = Bitmap.createBitmap(v.getDrawingCache());
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    System.gc();
                    try {
                        returnedBitmap = Bitmap.createBitmap(v
                                .getDrawingCache());
                    } catch (OutOfMemoryError e1) {
                        e1.printStackTrace();
                    }
                }
                try {
                    BitmapDrawable backgroundDrawable = new BitmapDrawable(returnedBitmap);

                } catch (Exception e) {
                }

            } finally {
                v.setDrawingCacheEnabled(false);
            }

        } catch (Exception e) {
        }
        return returnedBitmap;
    }

    /**
     * Requests the high interstitial first, and each failure to load requests the next unit, mid
     * and then low, so each call stores at most one of the three. Each loaded ad gets a callback
     * that sets its field to null and calls callIntent when the ad is dismissed or fails to show.
     */
    public void load_AD() {

        AdRequest adRequestInterstitial = StringUtils.buildAdRequest();

        InterstitialAd.load(this, getResources().getString(R.string.admob_fullscreen_high), adRequestInterstitial, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                // The mInterstitialAd reference will be null until
                // an ad is loaded.
                mInterstitialAd = interstitialAd;
                Log.i("FirebaseCrashlytics", "onAdLoaded");
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        Log.d("TAG", "The ad was dismissed.");
                        mInterstitialAd = null;

                        // Dismissal is the point where the user leaves this screen for the editing
                        // screen.
                        callIntent();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        Log.d("TAG", "The ad failed to show.");
                        mInterstitialAd = null;


                        callIntent();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        Log.d("TAG", "The ad was shown.");
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // Handle the error
                Log.i("FirebaseCrashlytics", loadAdError.getMessage());
                // The high unit failed, so the code falls back to the mid unit with a fresh
                // request.
                mInterstitialAd = null;

                AdRequest adRequestInterstitial = StringUtils.buildAdRequest();

                InterstitialAd.load(EraseActivityNew.this, getResources().getString(R.string.admob_fullscreen_mid), adRequestInterstitial, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd_mid reference will be null until
                        // an ad is loaded.
                        mInterstitialAd_mid = interstitialAd;
                        Log.i("FirebaseCrashlytics", "onAdLoaded");
                        mInterstitialAd_mid.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                Log.d("TAG", "The ad was dismissed.");
                                mInterstitialAd_mid = null;

                                callIntent();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                Log.d("TAG", "The ad failed to show.");
                                mInterstitialAd_mid = null;


                                callIntent();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        Log.i("FirebaseCrashlytics", loadAdError.getMessage());
                        mInterstitialAd_mid = null;

                        AdRequest adRequestInterstitial = StringUtils.buildAdRequest();

                        // The mid unit failed too, so the low unit is tried. If that also fails
                        // and nothing loaded earlier, all three fields are null and show_ad starts
                        // the editing screen itself.
                        InterstitialAd.load(EraseActivityNew.this, getResources().getString(R.string.admob_fullscreen_low), adRequestInterstitial, new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                // The mInterstitialAd_low reference will be null until
                                // an ad is loaded.
                                mInterstitialAd_low = interstitialAd;
                                Log.i("FirebaseCrashlytics", "onAdLoaded");
                                mInterstitialAd_low.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // Called when fullscreen content is dismissed.
                                        // Make sure to set your reference to null so you don't
                                        // show it a second time.
                                        Log.d("TAG", "The ad was dismissed.");
                                        mInterstitialAd_low = null;

                                        callIntent();
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        // Called when fullscreen content failed to show.
                                        // Make sure to set your reference to null so you don't
                                        // show it a second time.
                                        Log.d("TAG", "The ad failed to show.");
                                        mInterstitialAd_low = null;


                                        callIntent();
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Called when fullscreen content is shown.
                                        Log.d("TAG", "The ad was shown.");
                                    }
                                });
                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                // Handle the error
                                Log.i("FirebaseCrashlytics", loadAdError.getMessage());
                                mInterstitialAd_low = null;

                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * super.onBackPressed comes first, so the resets below run while the activity is already
     * finishing; no edit is written to the static bitmap.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();

        clearToolHighlights();
        hideSeekPanels();

        try {
            dv1.setVisibility(View.GONE);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    /**
     * Maps progress to dv's offset as progress - 300, so progress 500 gives 200 and progress 0
     * gives -300; the null check covers changes made before the import has run.
     */
    public class SeekChangeListner implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {

            if (dv != null) {

                dv.setOffset(progress - 300);
                dv.invalidate();
            }

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

    }

    /**
     * The brush radius is progress + 10, so the smallest radius is 10, and the initial progress of
     * 18 gives 28.
     */
    public class RadiusChangeListner implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {

            if (dv != null) {
                dv.setRadius(progress + 10);
                dv.invalidate();
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

    }

    /**
     * The threshold is progress + 10, read back from the seek bar, so the initial progress of 20
     * gives 30.
     */
    public class ThresholdChangeListner implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {

            if (dv != null) {
                dv.setThreshold(seekBar.getProgress() + 10);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

    }


}
