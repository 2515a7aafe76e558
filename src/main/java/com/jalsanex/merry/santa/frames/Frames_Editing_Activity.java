/*
 * Runs the frame editor around one picture held in the static bmp. The picture sits in photoImage
 * or backgroundImage, chosen by isFramesMode, and moves with drag, pinch and rotate gestures whose
 * state lives in activity fields that both views' touch listeners share. Frame thumbnails, filter
 * thumbnails, image stickers and text stickers all act on views inside rootLayout. Save and share
 * run sticker controls hidden, copy rootLayout's drawing cache and write it as a JPEG under
 * savedFilesPath; save then goes through show_ad, and callIntent opens ViewActivity once the ad is
 * gone. Downloadable frames pass selectedFrame and pendingDownloadView from the tapped thumbnail
 * through downloadFrame to the DownloadImageFromInternet task. Permission answers come back to
 * onRequestPermissionsResult under codes 321, 654, 987 and 999, which resume the camera, gallery,
 * save or download action.
 */
package com.jalsanex.merry.santa.frames;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.text.StringUtils;

import com.jalsanex.merry.santa.frames.effects.ThumbnailCallback;
import com.jalsanex.merry.santa.frames.effects.ThumbnailItem;
import com.jalsanex.merry.santa.frames.effects.ThumbnailsAdapter;
import com.jalsanex.merry.santa.frames.effects.ThumbnailsManager;
import com.jalsanex.merry.santa.frames.sticker.StickerImageView;
import com.jalsanex.merry.santa.frames.text.StickerTextView;
import com.jalsanex.merry.santa.frames.tools.CustomProgress;
import com.jalsanex.merry.santa.frames.tools.Utils;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zomato.photofilters.FilterPack;
import com.zomato.photofilters.imageprocessors.Filter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Editing screen for the picture from HomeActivity.pickedBitmap under a frame overlay, with filters, image
 * and text stickers, saving and sharing. Eight frames are bundled, and ten more are downloaded to
 * framesDirPath on demand behind an interstitial.
 */
@SuppressLint("InflateParams")
public class Frames_Editing_Activity extends Activity implements ThumbnailCallback, OnUserEarnedRewardListener {
    /**
     * Request code for the gallery chooser; onActivityResult tells it apart from TAKE_PHOTO_CODE
     * (1122) and acts only on RESULT_OK for either.
     */
    public static final int SELECT_PICTURE = 1;
    public static final String EXTRA_STICKER_ID = "extra_sticker_id";
    public static final int TAKE_PHOTO_CODE = 1122;
    public static boolean main_act_var = true;
    public static int sivCount = 0;
    public static Bitmap brghtop, bstblop, bstrdop, cirop, cntrstop, decop, engop, flpop, gammaop, grayop, invertop, noisop, penclop, reflop, rotop, rouop, sepop, smoothop, snwop, tintop;
    /**
     * Decoded at full size from the camera's output file in onActivityResult and copied into bmp
     * straight away.
     */
    public static Bitmap capturedBitmap;
    /**
     * Holds the last decoded gallery pick; onActivityResult copies it into bmp after every gallery
     * result, on both the path lookup branch and the content resolver branch.
     */
    public static Bitmap galleryBitmap;
    /**
     * Twenty slots sized in onCreate. The text dialog's done button stores each new text sticker
     * in the first null slot, and save, share and permission code 987 walk the array to hide
     * sticker controls before capture.
     */
    public static StickerTextView[] tv_sticker;
    /**
     * The picture being edited. Every tool button refuses to act while it is null, filters start
     * from a copy of it, and onResume puts it back in the visible picture view; save and share
     * capture the views, not this bitmap.
     */
    public static Bitmap bmp = null;
    /**
     * Set only on the content resolver branch of a gallery pick, to the same bitmap as
     * galleryBitmap.
     */
    public static Bitmap originalBitmap;
    public static Bitmap mBitmap;
    /**
     * Every image sticker placed through StickersAdapter, kept so save and share can hide their
     * controls before the capture; onCreate creates a new empty list.
     */
    public static List<StickerImageView> stickerViews;
    /**
     * Connectivity snapshot taken in onCreate and again on each frames button tap; downloadFrame,
     * the frame listeners and doInBackground read this value instead of checking again.
     */
    public static Boolean isInternetPresent;
    static {
        // Loaded once, when the class is initialised, so the native code behind the filter library
        // is in place before any Filter from FilterPack processes a bitmap.
        System.loadLibrary("NativeImageProcessor");
    }
    /**
     * Thumbnails of the frame panel, looked up again on every frames button tap. frameImage1 to
     * frameImage8 show bundled drawables; frameImage9 to frameImage18 map to frame ids 8 to 17.
     */
    public ImageView frameImage1, frameImage2, frameImage3, frameImage4, frameImage5, frameImage6, frameImage7;
    public ImageView frameImage8, frameImage9, frameImage10, frameImage11, frameImage12, frameImage13, frameImage14, frameImage15, frameImage16, frameImage17, frameImage18;
    /**
     * Download badges over frameImage9 to frameImage18, hidden once the matching CF file exists on
     * disk.
     */
    public ImageView image9_download, image10_download, image11_download, image12_download, image13_download, image14_download, image15_download, image16_download, image17_download, image18_download;
    /**
     * The finger spacing in pixels at the start of a pinch; ACTION_MOVE divides by it.
     */
    public float pinchStartSpacing = 1;
    /**
     * 0 means no gesture, 1 a one-finger drag and 2 a pinch; ACTION_MOVE changes the matrix only
     * in modes 1 and 2.
     */
    public int touchMode = 0;
    /**
     * The container that save and share capture. Image and text stickers are added here, so they
     * appear in the written JPEG together with the picture and frame.
     */
    public FrameLayout rootLayout;
    /**
     * Absolute path of the file the camera is told to fill, set by createImageFile and read in
     * onActivityResult, because with EXTRA_OUTPUT the picture arrives as that file rather than
     * inside the result Intent.
     */
    public String pendingPhotoPath = "";
    public ImageView saveButton, loadFramesButton, secondFramesButton, galleryButton, loadEffectsButton, textButton, watermarkImage, stickerButton, shareButton;
    /**
     * The badge that onPostExecute hides once the download succeeds; each downloadable frame
     * listener sets it just before calling downloadFrame.
     */
    public ImageView pendingDownloadView;
    /**
     * Progress shown by DownloadImageFromInternet from onPreExecute until onPostExecute.
     */
    public CustomProgress customProgress;
    /**
     * The frame panel, toggled by both frames buttons and closed by the other tools, save, share
     * and back.
     */
    public ScrollView popupScroll;
    public EditText editText;
    /**
     * Each flag mirrors whether a tool panel is open. Tools, save, share and back test these flags
     * to decide what to set to GONE, so a flag must change together with its view or the wrong
     * panel stays on screen.
     */
    public boolean popupVisible = false, recyclerVisible = false, isFramesMode = false, textPanelOpen = false, stickersVisible = false;
    public ColorSeekBar colorSeekBar;
    /**
     * Frame id from 8 to 17 of the last downloadable thumbnail tapped. DownloadImageFromInternet
     * reads it in doInBackground and again in onPostExecute, so it names the same frame in the
     * URL, the file and the overlay only if no other frame is tapped meanwhile.
     */
    public int selectedFrame = 0;
    /**
     * Becomes true after the first successful write; callIntent opens ViewActivity only when it is
     * set.
     */
    public boolean imageSaved = false;
    /**
     * Frame index from the launching Intent's pos extra, read in onCreate.
     */
    public int position, spareInt1 = 0, spareInt2 = 0, lastTextColor = 0;
    /**
     * Chooses whether the text dialog starts with lastTextColor, lastText and selectedTypeface or
     * white and empty; the cross and done buttons reset it to false.
     */
    public boolean reopenWithLastText = false;
    /**
     * The trimmed text of the last accepted text sticker, also used to prefill the dialog.
     */
    public String lastText = null;
    public Typeface selectedTypeface = null;
    // Read by the text dialog listeners that share TextStickerListeners, which nothing here wires.
    public EditText textInput;
    public int textColor, currentStickerIndex, lastStickerIndex;
    public String enteredText;
    public boolean firstStickerAdded, textDialogShown;
    public ViewGroup stickerContainer;
    /**
     * The high-priority unit filled by load_AD, with mInterstitialAd_mid and mInterstitialAd_low
     * below as fallbacks; show_ad shows the first non-null of the three. mInterstitialAd_download
     * belongs to the frame download flow only.
     */
    public InterstitialAd mInterstitialAd, mInterstitialAd_download;
    public InterstitialAd mInterstitialAd_mid;
    public InterstitialAd mInterstitialAd_low;
    /**
     * Current transform of the picture view. savedMatrix is the copy taken when a gesture starts,
     * and every move rebuilds imageMatrix from it so each event applies the total change since the
     * start rather than adding to the last one.
     */
    public Matrix imageMatrix;
    public Matrix savedMatrix;
    /**
     * savedImagePath names the last JPEG written, which share attaches and ViewActivity receives
     * as the ss extra. framesDirPath and savedFilesPath are chosen in onCreate by SDK level and
     * both end in a slash.
     */
    public String savedImagePath, framesDirPath, savedFilesPath;
    /**
     * Finger position at ACTION_DOWN; drag offsets are measured from it. centerPoint is the
     * two-finger midpoint used as the zoom centre.
     */
    public PointF startPoint;
    public PointF centerPoint;
    public Bitmap savedBitmap;
    public Bitmap frameBitmap;
    public Bitmap mLayBmp;
    public List<Bitmap> mixArray;
    /**
     * Target of the running or last download, reassigned in onPostExecute for the existence check.
     */
    public File frameFile;
    /**
     * Rebuilt on every frames button tap; the frame listeners test them again at tap time, so a
     * file that arrives later is seen without reopening the panel.
     */
    public File frame8File, frame9File, frame10File, frame11File, frame12File, frame13File, frame14File, frame15File, frame16File, frame17File;
    /**
     * Records CPF_Effects_Btn and CPF_Save_Btn events, each with one Main_CPF parameter.
     */
    public FirebaseAnalytics firebaseAnalytics;
    public Bundle extras;
    /**
     * stickersRecyclerView exists only after the sticker dialog has been built; the branches that
     * hide it run only when stickersVisible is true, and that flag starts false. mRecyclerView
     * holds the filter thumbnails.
     */
    public RecyclerView stickersRecyclerView, mRecyclerView;
    /**
     * Rebuilt on every sticker button tap; StickersAdapter dismisses it once a sticker is picked.
     */
    public Dialog stickerDialog;
    public ImageView photoImage;
    public ImageView backgroundImage, frameOverlay;
    /**
     * sourceDialog offers gallery or camera and is dismissed once one of them is launched,
     * including from onRequestPermissionsResult after a late grant. permissionDialog explains the
     * storage request before it is made.
     */
    public Dialog sourceDialog, permissionDialog;
    /**
     * The myPrefs store; only isRated is read, in onBackPressed.
     */
    public SharedPreferences prefs;
    /**
     * Cursor of the last getRealPathFromURI query, closed in that method's finally block.
     */
    public Cursor dataCursor;
    /**
     * Set to 654 for the gallery or 987 for save just before permissionDialog is shown; its OK
     * button requests with the value at click time. The starting value 123 matches no case in
     * onRequestPermissionsResult.
     */
    public int permissionRequestCode = 123;
    /**
     * Thirty-two sticker drawables, s0 to s31, shown two per row in the sticker dialog in this
     * order.
     */
    public final int[] stickerIds = new int[]{R.drawable.s0, R.drawable.s1, R.drawable.s2, R.drawable.s3, R.drawable.s4, R.drawable.s5, R.drawable.s6,
            R.drawable.s7, R.drawable.s8, R.drawable.s9, R.drawable.s10, R.drawable.s11, R.drawable.s12, R.drawable.s13, R.drawable.s14, R.drawable.s15,
            R.drawable.s16, R.drawable.s17, R.drawable.s18, R.drawable.s19, R.drawable.s20, R.drawable.s21, R.drawable.s22, R.drawable.s23,
            R.drawable.s24, R.drawable.s25, R.drawable.s26, R.drawable.s27, R.drawable.s28, R.drawable.s29, R.drawable.s30, R.drawable.s31};
    /**
     * Set by onUserEarnedReward when a rewarded ad reports a reward.
     */
    public boolean reward_earned = false;
    public Button toolButton1, toolButton2, toolButton3, toolButton4, toolButton5, toolButton6, toolButton7, toolButton8,
            toolButton9, toolButton10, toolButton11, toolButton12, toolButton13, toolButton14, toolButton15, toolButton16, toolButton17;

    /**
     * Static entry used by the camera button; it only forwards to dispatchTakePictureIntent on the
     * given activity.
     */
    public static void launchCamera(Frames_Editing_Activity frame_editing_activity) {
        frame_editing_activity.dispatchTakePictureIntent();
    }

    /**
     * Static entry used by the effects button; it forwards to initRecyclerView, which rebuilds the
     * filter list.
     */
    public static void setUpRecyclerView(Frames_Editing_Activity frame_editing_activity) {
        frame_editing_activity.initRecyclerView();
    }

    /**
     * Builds one thumbnail per filter in the pack and installs them in mRecyclerView. The work is
     * posted to a Handler made on the calling thread's looper, here the UI thread, so it runs
     * after the current click returns but still on the thread that setAdapter needs.
     */
    private void bindDataToAdapter() {
        // The application context, not the activity, is what processThumbs receives below.
        final Context context = this.getApplication();
        Handler handler = new Handler();
        handler.post(new Runnable() {
            public void run() {
                // bmp is read when the Runnable runs, not when it was posted; every thumbnail
                // shares this one bitmap and differs only in its filter.
                Bitmap bitmap = bmp;
                Log.d("thumbs", String.valueOf(bitmap));
                // The manager's list is cleared first, since every effects tap runs this again and
                // builds the whole list from scratch.
                ThumbnailsManager.clearThumbs();
                // One ThumbnailItem per filter in the pack, in the pack's order.
                List<Filter> filters = FilterPack.getFilterPack(Frames_Editing_Activity.this.getApplicationContext());
                for (Filter filter : filters) {
                    ThumbnailItem thumbnailItem = new ThumbnailItem();
                    thumbnailItem.image = bitmap;
                    thumbnailItem.filter = filter;
                    ThumbnailsManager.addThumb(thumbnailItem);
                }
                List<ThumbnailItem> thumbs = ThumbnailsManager.processThumbs(context);
                Log.d("thumbs", String.valueOf(thumbs.size()));
                // The activity is passed as the ThumbnailCallback, whose method here is
                // onThumbnailClick; a filter chosen from the list reaches the picture through that
                // method.
                ThumbnailsAdapter thumbnailsAdapter = new ThumbnailsAdapter(thumbs, Frames_Editing_Activity.this);
                Frames_Editing_Activity.this.mRecyclerView.setAdapter(thumbnailsAdapter);
                thumbnailsAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Creates an empty .jpg in the app-specific external files folder for the camera to write into
     * and records its path in pendingPhotoPath. The name is JPEG_ plus a yyyyMMdd_HHmmss stamp
     * plus an underscore, and createTempFile appends its own number, so two shots in the same
     * second still get separate files.
     */
    private File createImageFile() throws IOException {
        @SuppressLint("SimpleDateFormat") String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = StringUtils.concatThree("JPEG_", timeStamp, "_");
        File storageDir = getExternalFilesDir(null).getAbsoluteFile();
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Stored before returning so onActivityResult can find the file after the camera app has
        // finished.
        pendingPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Starts the camera app with a content Uri for a fresh file; the result returns to
     * onActivityResult under TAKE_PHOTO_CODE. Nothing happens when no activity handles
     * ACTION_IMAGE_CAPTURE or the file cannot be made.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            // An IOException leaves photoFile null, which skips the launch below without any
            // message.
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The camera app gets a content Uri from the FileProvider whose authority is the
                // package name plus .provider; a provider with that authority must cover this
                // folder, or getUriForFile throws IllegalArgumentException.
                Uri photoURI = FileProvider.getUriForFile(Frames_Editing_Activity.this,
                        getPackageName() + ".provider",
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // With EXTRA_OUTPUT set the camera writes into photoFile, and onActivityResult
                // reads that file by path.
                startActivityForResult(takePictureIntent, TAKE_PHOTO_CODE);
            }
        }
    }

    /**
     * Sets a vertical list layout on mRecyclerView and then fills it through bindDataToAdapter;
     * the effects button runs this on every tap.
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.scrollToPosition(0);
        mRecyclerView.setLayoutManager(layoutManager);
        // The list size does not change the RecyclerView's own size, so adapter updates need no
        // relayout of the view.
        mRecyclerView.setHasFixedSize(true);
        bindDataToAdapter();
    }

    /**
     * Shows a message with Go to setting and Cancel; both buttons share okListener, which tells
     * them apart through its which argument.
     */
    private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("Go to setting", okListener)
                .setNegativeButton("Cancel", okListener)
                .create()
                .show();
    }

    /**
     * Opens ViewActivity on the last saved file, passing savedImagePath as ss. Every ad close or
     * show failure set up in load_AD, and show_ad's fallback after its wait, ends here, and
     * imageSaved keeps those paths from opening the viewer before any file has been written.
     */
    public void callIntent() {
        if (imageSaved) {
            Intent intent = new Intent(Frames_Editing_Activity.this, ViewActivity.class);
            intent.putExtra("ss", savedImagePath);
            startActivity(intent);
        }
    }

    /**
     * Writes bitmap as a JPEG under savedFilesPath, hands it to the media scanner, confirms with a
     * toast and then runs show_ad, whose ad close leads to callIntent. Any exception, a null
     * bitmap included, ends the method at the outer catch with imageSaved left as it was.
     */
    public void createImageFromBitmap(Bitmap bitmap) {
        try {

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Quality 40 of 100; the whole JPEG is built in memory before any file is touched, so
            // a failed compress leaves no file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);
            // savedImagePath first holds only the folder, then the full file path two steps below.
            savedImagePath = savedFilesPath;
            File mypath = new File(savedImagePath);
            try {
                // Creates savedFilesPath and any missing parents on the first save.
                if (!mypath.exists()) mypath.mkdirs();
            } catch (Exception e) {

            }
            // The name is the current time in milliseconds plus .jpeg, appended to savedFilesPath,
            // which already ends in a slash; successive saves therefore get different files.
            savedImagePath = savedImagePath + String.valueOf(System.currentTimeMillis()) + ".jpeg";
            File imageFile = new File(savedImagePath);
            // A file of the same name is removed so createNewFile below starts from an empty file.
            if (imageFile.exists())
                imageFile.delete();
            imageFile.createNewFile();
            FileOutputStream fo = new FileOutputStream(imageFile);
            fo.write(baos.toByteArray());
            fo.close();
            // The scan registers the new file with the media store so gallery apps can list it;
            // the callback only logs the path and Uri.
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{imageFile.getPath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                    Log.i("MediaScanner", "Scanned " + path + ":");
                    Log.i("MediaScanner", "-> uri=" + uri);
                }
            });

            Toast.makeText(getApplicationContext(), "Image Saved Successfully", Toast.LENGTH_LONG).show();
            // HomeActivity.pickedBitmap is cleared once the file is written. The picture on screen is
            // unaffected, because bmp keeps its own reference.
            HomeActivity.pickedBitmap = null;
            // Set before show_ad so the callIntent reached after the ad finds a finished save.
            imageSaved = true;
            show_ad();

        } catch (Exception e) {
        }
    }

    /**
     * Same writing steps as createImageFromBitmap, leaving savedImagePath on the new file for the
     * share Intent, but with no toast and no interstitial.
     */
    public void createImageFromBitmapForShare(Bitmap bitmap) {
        try {

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);
            savedImagePath = savedFilesPath;
            File mypath = new File(savedImagePath);
            try {
                if (!mypath.exists()) mypath.mkdirs();
            } catch (Exception e) {

            }
            savedImagePath = savedImagePath + String.valueOf(System.currentTimeMillis()) + ".jpeg";
            File imageFile = new File(savedImagePath);
            if (imageFile.exists())
                imageFile.delete();
            imageFile.createNewFile();
            FileOutputStream fo = new FileOutputStream(imageFile);
            fo.write(baos.toByteArray());
            fo.close();
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{imageFile.getPath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                    Log.i("MediaScanner", "Scanned " + path + ":");
                    Log.i("MediaScanner", "-> uri=" + uri);
                }
            });

            // As after a save, the picked bitmap reference is dropped and imageSaved is set, so a
            // later ad close that reaches callIntent opens ViewActivity on this shared file.
            HomeActivity.pickedBitmap = null;
            imageSaved = true;

        } catch (Exception e) {
        }
    }

    /**
     * Streams fileUrl into framesDirPath + "/Frames/CF" + frameId + ".png", replacing any older
     * copy. It does network I/O, and the shown code calls it only from doInBackground. Errors are
     * printed and swallowed, and a failed or cut-off download deletes the file; the caller decides
     * success by whether the file exists.
     */
    public void downloadFile(String fileUrl, int frameId) {
        // framesDirPath already ends in a slash; the folder below is a Frames directory inside it.
        String extStorageDirectory = framesDirPath;
        try {
            URL url = new URL(fileUrl);
            HttpURLConnection ucon = (HttpURLConnection) url.openConnection();
            ucon.connect();
            // An HTTP error status makes getInputStream throw an IOException, which reaches the
            // handler below before any file is created.
            InputStream is = ucon.getInputStream();
            // The same framesDirPath plus Frames folder that onPostExecute and the frame listeners
            // check for CF files.
            File framesFolder = new File(extStorageDirectory + "/Frames");
            if (!framesFolder.exists()) {
                framesFolder.mkdirs();
            }
            try {
                framesFolder.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // For frame 12 this is framesDirPath + /Frames/CF12.png, the name every existence
            // check uses.
            frameFile = new File(extStorageDirectory + "/Frames" + "/CF" + frameId + ".png");
            if (frameFile.exists()) {
                frameFile.delete();
            }
            frameFile.createNewFile();
            FileOutputStream fos = new FileOutputStream(frameFile);
            // Content-Length from the response headers, or -1 when the server sends none; it is
            // checked only after the streams are closed.
            int totalSize = ucon.getContentLength();

            // Copies in 1 KB chunks; read returns -1 at the end of the stream, which the > 0 test
            // treats as the end.
            byte[] buffer = new byte[1024];
            int bufferLength = 0;
            try {
                while ((bufferLength = is.read(buffer)) > 0) {

                    fos.write(buffer, 0, bufferLength);
                }
            } finally {
                // The finally block closes the file, the input stream and the connection whether
                // or not the copy loop threw.
                fos.close();
                is.close();
                ucon.disconnect();
            }
            // A body shorter than the announced length means the connection dropped mid-transfer.
            if (totalSize >= 0 && frameFile.length() != totalSize) throw new IOException("Download ended early");
        } catch (MalformedURLException mue) {
            // A malformed URL fails before the file is created, so there is nothing to delete.
            mue.printStackTrace();
        } catch (IOException ioe) {
            // Example: a Content-Length of 250000 with only 180000 bytes written throws the
            // early-end IOException above and lands here.
            ioe.printStackTrace();
            // A failed download leaves no file behind, so it is not taken for a finished one.
            new File(extStorageDirectory + "/Frames" + "/CF" + frameId + ".png").delete();
        }

    }

    /**
     * This is the entry point for a frame not yet on disk. The order is connectivity, then storage
     * permission (before Q only), then an interstitial from the download unit. The file is fetched only after that
     * ad is dismissed, or directly from onRequestPermissionsResult when code 999 is granted.
     */
    public void downloadFrame() {
        // The snapshot from onCreate or the last frames button tap, not a fresh check.
        if (!isInternetPresent) {
            StringUtils.showFramesToast(Frames_Editing_Activity.this, "Please Connect to Internet", Toast.LENGTH_LONG);
            return;
        }
        // From Q on framesDirPath is app-specific storage, which needs no permission.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(
                Frames_Editing_Activity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Returning here leaves the download to onRequestPermissionsResult case 999, which
            // starts DownloadImageFromInternet directly without showing the interstitial.
            ActivityCompat.requestPermissions(
                    Frames_Editing_Activity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    999);
        } else {
            try {
                // Loading is asynchronous, and mInterstitialAd_download is set only in its callback.
                // The fixed 5500 ms wait below is all the time it gets. If nothing is loaded by
                // then, the user sees "No ads available" and nothing is downloaded.
                loadDownloadAd();
                // Not cancelable, so back cannot close it while the ad loads during the fixed
                // wait.
                final ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Ad is loading...");
                progressDialog.show();
                Handler handler1 = new Handler();
                handler1.postDelayed(new Runnable() {
                    public void run() {
                        // A finishing activity skips the dismiss; the ad check below still runs.
                        if (!Frames_Editing_Activity.this.isFinishing()) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                        // Checked once, when the wait ends; an ad that loads later stays in the
                        // field until the next tap reloads it.
                        if (mInterstitialAd_download != null) {
                            // This callback replaces the one set in loadDownloadAd's onAdLoaded,
                            // since an ad holds one callback at a time. On this path dismissal
                            // starts the download.
                            mInterstitialAd_download.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    super.onAdDismissedFullScreenContent();

                                    // The task starts after the ad closes and reads selectedFrame
                                    // and pendingDownloadView as they are at that moment.
                                    new DownloadImageFromInternet().execute();
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                    super.onAdFailedToShowFullScreenContent(adError);

                                    // Nothing is downloaded on this path; tapping the frame again
                                    // starts the whole sequence over.
                                    Toast.makeText(Frames_Editing_Activity.this, "No ads available.Try again", Toast.LENGTH_SHORT).show();
                                }
                            });
                            mInterstitialAd_download.show(Frames_Editing_Activity.this);
                            // A shown ad cannot be shown again; the next tap waits for a new one.
                            mInterstitialAd_download = null;
                        } else {
                            Toast.makeText(Frames_Editing_Activity.this, "No ads available.Try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, 5500);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies what v currently draws into a new bitmap. The drawing cache is switched on, built,
     * copied with createBitmap and switched off again in finally; the copy is kept because turning
     * the cache off drops the cached bitmap. On OutOfMemoryError it asks for a collection and
     * tries once more, returning null if both tries fail or any exception occurs.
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
                    // A collection request between the two tries gives the second createBitmap a
                    // chance at memory the first could not get.
                    System.gc();
                    try {
                        returnedBitmap = Bitmap.createBitmap(v.getDrawingCache());
                    } catch (OutOfMemoryError e1) {
                        e1.printStackTrace();
                    }
                }
                try {
                    new BitmapDrawable(returnedBitmap);
                } catch (Exception e) {
                }

            } finally {
                // Runs on every exit, so v's drawing cache is never left switched on.
                v.setDrawingCacheEnabled(false);
            }
        } catch (Exception e) {
        }

        return returnedBitmap;
    }

    /**
     * Same capture steps as getBitmapOfView; share uses this copy and save uses the other.
     */
    public Bitmap getBitmapOfViewForShare(View v) {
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
                        returnedBitmap = Bitmap.createBitmap(v.getDrawingCache());
                    } catch (OutOfMemoryError e1) {
                        e1.printStackTrace();
                    }
                }
                try {
                    new BitmapDrawable(returnedBitmap);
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
     * Looks up the file path behind a content Uri through the media store's DATA column. The
     * cursor is kept in dataCursor and closed in finally on every exit; an exception from the
     * query, the column lookup or an empty result goes to the caller.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            dataCursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = dataCursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            dataCursor.moveToFirst();
            return dataCursor.getString(column_index);
        } finally {
            if (dataCursor != null) {
                dataCursor.close();
            }
        }
    }

    /**
     * True when any network listed by getAllNetworkInfo is in the CONNECTED state; a null manager
     * or list returns false.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null)
                for (int i = 0; i < info.length; i++)
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
        }
        return false;
    }

    /**
     * Loads the interstitial shown before a frame download into mInterstitialAd_download. A failed
     * load leaves the field as it was; downloadFrame checks it after its fixed wait.
     */
    public void loadDownloadAd() {

        // Each load gets a fresh AdRequest built by StringUtils.
        AdRequest adRequest = StringUtils.buildAdRequest();
        // The ad unit id comes from the admob_download_ad string resource.
        InterstitialAd.load(this, getResources().getString(R.string.admob_download_ad), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd_download reference will be null until
                        // an ad is loaded.
                        mInterstitialAd_download = interstitialAd;
                        Log.i("FirebaseCrashlytics", "onAdLoaded");


                        mInterstitialAd_download.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                Log.d("TAG", "The ad was dismissed.");
                                // This callback stays active only until downloadFrame installs its
                                // own before showing the ad.
                                mInterstitialAd_download = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                Log.d("TAG", "The ad failed to show.");
                                mInterstitialAd_download = null;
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
                        // A failed load leaves mInterstitialAd_download unchanged.
                        super.onAdFailedToLoad(loadAdError);
                    }
                });
    }

    /**
     * Loads a fullscreen ad through a three-step chain: the high unit first, the mid unit if that
     * fails, then the low unit. Each loaded ad sits in its own field with a callback that clears
     * the field and calls callIntent when the ad closes or cannot be shown, so after a save the
     * viewer opens once the ad is gone.
     */
    public void load_AD() {

        AdRequest adRequest = StringUtils.buildAdRequest();
        // The ad unit id comes from the admob_fullscreen_high string resource.
        InterstitialAd.load(this, getResources().getString(R.string.admob_fullscreen_high), adRequest,
                new InterstitialAdLoadCallback() {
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
                                Log.d("TAG", "The ad was dismissed.");
                                // Cleared before callIntent so show_ad never tries to show an ad
                                // that has already been used.
                                mInterstitialAd = null;
                                callIntent();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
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
                        // Fall back to the mid-priority ad unit
                        Log.i("FirebaseCrashlytics", loadAdError.getMessage());
                        mInterstitialAd = null;
                        // Each fallback level builds a fresh AdRequest; when the low unit fails
                        // too, all three fields are null and show_ad calls load_AD again on the
                        // next save.
                        AdRequest adRequest = StringUtils.buildAdRequest();
                        InterstitialAd.load(Frames_Editing_Activity.this, getResources().getString(R.string.admob_fullscreen_mid), adRequest,
                                new InterstitialAdLoadCallback() {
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
                                                Log.d("TAG", "The ad was dismissed.");
                                                mInterstitialAd_mid = null;
                                                callIntent();
                                            }

                                            @Override
                                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                                // Called when fullscreen content failed to show.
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
                                        // Fall back to the low-priority ad unit
                                        Log.i("FirebaseCrashlytics", loadAdError.getMessage());
                                        mInterstitialAd_mid = null;
                                        AdRequest adRequest = StringUtils.buildAdRequest();
                                        // The last unit in the chain; its failure ends the chain
                                        // without another load.
                                        InterstitialAd.load(Frames_Editing_Activity.this, getResources().getString(R.string.admob_fullscreen_low), adRequest,
                                                new InterstitialAdLoadCallback() {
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
                                                                Log.d("TAG", "The ad was dismissed.");
                                                                mInterstitialAd_low = null;
                                                                callIntent();
                                                            }

                                                            @Override
                                                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                                                // Called when fullscreen content failed to show.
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
                                                        Log.i("FirebaseCrashlytics", loadAdError.getMessage());
                                                        // All three fields may now be null; show_ad handles
                                                        // that case with a reload and a timed retry.
                                                        mInterstitialAd_low = null;
                                                    }
                                                });
                                    }
                                });
                    }
                });
    }

    /**
     * Receives the camera and gallery results, decodes the chosen image into bmp and shows it in
     * photoImage or backgroundImage according to isFramesMode. Sticker views in rootLayout are
     * left as they are.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or picker returns here without touching bmp or the views.
        if (resultCode != RESULT_CANCELED) {

            // The camera result carries no image data; the picture is the file at pendingPhotoPath
            // that createImageFile made before the launch.
            if (requestCode == TAKE_PHOTO_CODE && resultCode == RESULT_OK) {
                if (pendingPhotoPath != "") {
                    // pendingPhotoPath is a plain absolute path, so the parsed Uri's getPath
                    // returns that same path and the File below is the one the camera wrote.
                    Uri fileUri = Uri.parse(pendingPhotoPath);
                    File file = new File(fileUri.getPath());
                    try {
                        FileInputStream photoStream = new FileInputStream(file);
                        // The camera file is decoded at full resolution with no sampling.
                        capturedBitmap = BitmapFactory.decodeStream(photoStream);
                        bmp = capturedBitmap;
                        photoStream.close();
                    } catch (IOException e) {
                        // An unreadable file returns at once, before bmp is shown again.
                        return;
                    }
                }
            } else if (requestCode == SELECT_PICTURE && resultCode == RESULT_OK) {
                // ACTION_GET_CONTENT returns the picked image as a content Uri in the result's
                // data.
                Uri selectedImageUri = data.getData();
                if (Build.MANUFACTURER == "Xiaomi") {
                    String new_path = getRealPathFromURI(getApplicationContext(), selectedImageUri);
                    if (new_path != null) {
                        try {
                            File auxFile = new File(new_path);
                            // The file size in whole kilobytes picks the sampling: 4096 KB or more
                            // decodes with inSampleSize 8, 1024 to 4095 KB with 3, and anything
                            // smaller at full size. A 5000 KB file takes the first branch and a
                            // 3000 KB file the second.
                            if ((auxFile.length() / 1024) >= (4 * 1024)) {
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inSampleSize = 8;
                                galleryBitmap = BitmapFactory.decodeFile(new_path, options);
                                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                galleryBitmap.compress(Bitmap.CompressFormat.JPEG, 85, stream);
                            } else if ((auxFile.length() / 1024) >= (2 * 1024) && (auxFile.length() / 1024) <= (4 * 1024 - 1)) {
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inSampleSize = 3;
                                galleryBitmap = BitmapFactory.decodeFile(new_path, options);
                                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                galleryBitmap.compress(Bitmap.CompressFormat.JPEG, 85, stream);
                            } else if ((auxFile.length() / 1024) >= (1024) && (auxFile.length() / 1024) <= (2 * 1024)) {
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inSampleSize = 3;
                                galleryBitmap = BitmapFactory.decodeFile(new_path, options);
                            } else {
                                galleryBitmap = BitmapFactory.decodeFile(new_path);
                            }
                        } catch (Exception e) {
                        }
                    }
                } else if (selectedImageUri != null) {
                    // getBitmap decodes the whole image through the content resolver, with one
                    // retry after a collection request on OutOfMemoryError.
                    try {
                        try {
                            galleryBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImageUri);
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                            System.gc();

                            try {
                                galleryBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImageUri);
                            } catch (OutOfMemoryError e1) {
                                e1.printStackTrace();
                            }
                        }
                        originalBitmap = galleryBitmap;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Runs after both decoding branches, so bmp becomes whatever galleryBitmap holds
                // after the attempt.
                bmp = galleryBitmap;
            }
            try {
                // A null bmp shows a toast instead of clearing the picture view.
                if (bmp == null) {
                    Toast.makeText(this, "Please select Image", Toast.LENGTH_SHORT).show();
                } else {
                    // Only the view that isFramesMode makes visible receives the new picture.
                    if (isFramesMode) {
                        photoImage.setImageBitmap(bmp);
                    } else {
                        backgroundImage.setImageBitmap(bmp);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Back first closes every open tool panel in one press, and only finishes the activity when
     * none was open.
     */
    @Override
    public void onBackPressed() {

        prefs.getBoolean("isRated", false);
        try {
            if (textPanelOpen || recyclerVisible || popupVisible || stickersVisible) {
                if (textPanelOpen) {
                    textPanelOpen = false;
                }
                if (recyclerVisible) {
                    mRecyclerView.setVisibility(View.GONE);
                    recyclerVisible = false;
                }
                if (popupVisible) {
                    popupScroll.setVisibility(View.GONE);
                    popupVisible = false;
                }
                if (stickersVisible) {
                    stickersRecyclerView.setVisibility(View.GONE);
                    stickersVisible = false;
                }
            } else {
                try {
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                isFramesMode = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the whole screen: picks storage paths, prepares the permission dialog, wires every
     * tool button, sizes the frame overlay, applies the frame and picture from the Intent and
     * HomeActivity, and attaches the gesture listeners. The frame thumbnails get their listeners
     * only when a frames button is tapped.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView; requesting a window
        // feature after content is added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        try {
            setContentView(R.layout.activity_frames_editing);
        } catch (Exception e) {

        }
        // From Q on both paths sit in app-specific external storage. Before Q they are built under
        // the shared storage root in Android/data/<package>, which is why the older versions ask
        // for WRITE_EXTERNAL_STORAGE before writing there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            framesDirPath = getExternalFilesDir(null) + "/Frames" + "/";
            savedFilesPath = getExternalFilesDir(null) + "/SavedFiles" + "/";
        } else {
            framesDirPath = Environment.getExternalStorageDirectory().toString() + "/Android/data/" + getApplicationContext().getPackageName() + "/Download/Frames/";
            savedFilesPath = Environment.getExternalStorageDirectory().toString() + "/Android/data/" + getApplicationContext().getPackageName() + "/SavedFiles" + "/";
        }
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Built once here and reused by the gallery and save flows, which only set
        // permissionRequestCode before showing it.
        permissionDialog = new Dialog(Frames_Editing_Activity.this);
        permissionDialog.setCancelable(false);
        // On the dialog's window too, the no-title feature is requested before setContentView.
        permissionDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        permissionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        permissionDialog.setContentView(R.layout.permissions_dialog1);
        Button btnOK = permissionDialog.findViewById(R.id.keep_going);
        // The close button only dismisses the dialog; no permission is requested on that path.
        ImageView cancel = permissionDialog.findViewById(R.id.close_dialog);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                permissionDialog.dismiss();
            }
        });

        // Requests with permissionRequestCode as it is at click time, which the caller set before
        // show(). That value decides which branch of onRequestPermissionsResult resumes the action.
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                permissionDialog.dismiss();
                ActivityCompat.requestPermissions(Frames_Editing_Activity.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        permissionRequestCode);


            }
        });

        // Private preferences named myPrefs, read by onBackPressed.
        prefs = this.getSharedPreferences("myPrefs", MODE_PRIVATE);

        rootLayout = (FrameLayout) findViewById(R.id.rl);
        loadFramesButton = (ImageView) findViewById(R.id.loadframes);
        saveButton = (ImageView) findViewById(R.id.savebtn);
        popupScroll = (ScrollView) findViewById(R.id.popup);
        secondFramesButton = (ImageView) findViewById(R.id.second_frames);
        galleryButton = (ImageView) findViewById(R.id.gallerybtn);
        loadEffectsButton = (ImageView) findViewById(R.id.loadeffects);
        textButton = (ImageView) findViewById(R.id.textbtn);
        watermarkImage = (ImageView) findViewById(R.id.watermark);
        shareButton = findViewById(R.id.erase_new);
        stickerButton = (ImageView) findViewById(R.id.stickerbtn);
        // The first connectivity snapshot; the frames buttons take new ones on each tap.
        isInternetPresent = Utils.isConnectingToInternet(getApplicationContext());
        mixArray = new ArrayList<Bitmap>();

        // Ads start loading as the screen opens, so show_ad can find one ready at the first save
        // without its 5200 ms wait.
        load_AD();

        //Get package name of app
        String pkgName = getApplicationContext().getPackageName();
        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        final boolean watermarkType = settings.getBoolean("clickimage", false);


        // Create new directory
        File mydir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/" + "picFolder/");
        mydir.mkdirs();

        // bmp comes from the static HomeActivity.pickedBitmap set before launch. While it is null, every
        // tool answers "Please Select Image" until a picture is chosen.
        bmp = HomeActivity.pickedBitmap;

        // Twenty slots, all left null here. The text tool fills them in order as it adds its
        // views to rootLayout.
        tv_sticker = new StickerTextView[20];
        tv_sticker[0] = null;
        tv_sticker[1] = null;
        tv_sticker[2] = null;
        tv_sticker[3] = null;
        tv_sticker[4] = null;
        tv_sticker[5] = null;
        tv_sticker[6] = null;
        tv_sticker[7] = null;
        tv_sticker[8] = null;
        tv_sticker[9] = null;
        tv_sticker[10] = null;
        tv_sticker[11] = null;
        tv_sticker[12] = null;
        tv_sticker[13] = null;
        tv_sticker[14] = null;
        tv_sticker[15] = null;
        tv_sticker[16] = null;
        tv_sticker[17] = null;
        tv_sticker[18] = null;
        tv_sticker[19] = null;

        // A new list for each onCreate; stickers recorded by an earlier instance of this screen
        // are not kept.
        stickerViews = new ArrayList<>();

        // Captures the canvas, writes it with createImageFromBitmapForShare and offers it through a
        // share chooser. Unlike the save button, there is no permission check, toast or interstitial.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no picture there is nothing to share, so only the toast appears.
                if (bmp == null) {
                    StringUtils.showFramesToast(Frames_Editing_Activity.this, "Please Select Image", Toast.LENGTH_LONG);
                } else {
                    try {
                        // The open tool panels are closed before the capture, the same steps as
                        // the save button.
                        if (recyclerVisible) {
                            mRecyclerView.setVisibility(View.GONE);
                            recyclerVisible = false;
                        }
                        if (popupVisible) {
                            popupScroll.setVisibility(View.GONE);
                            popupVisible = false;
                        }
                        if (textPanelOpen) {
                            textPanelOpen = false;
                        }
                        try {
                            // setControlItemsHidden(true) runs on every image sticker and every
                            // text sticker slot before the capture below, so whatever it hides is
                            // left out of the shared image.
                            for (StickerImageView stickerImageView : stickerViews) {
                                stickerImageView.setControlItemsHidden(true);
                            }
                            if (tv_sticker.length > 0) {
                                for (int i = 0; i < tv_sticker.length; i++) {
                                    tv_sticker[i].setControlItemsHidden(true);
                                }
                            }
                        } catch (IllegalArgumentException | NullPointerException e) {
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // rootLayout holds the picture, the frame overlay and the stickers, so the
                        // capture contains all of them as shown.
                        savedBitmap = getBitmapOfViewForShare(rootLayout);
                        createImageFromBitmapForShare(savedBitmap);

                    } catch (Exception e) {

                    }
                    // The chooser receives a content Uri from the same FileProvider authority the
                    // camera uses, for the file just written at savedImagePath.
                    try {
                        Intent share = new Intent(Intent.ACTION_SEND);
                        // A generic image type lets any app that accepts images appear in the
                        // chooser.
                        share.setType("image/*");
                        share.putExtra(Intent.EXTRA_SUBJECT, "Christmas Photo Frames");
                        share.putExtra(Intent.EXTRA_TEXT, "Download Christmas Photo Frames App.\n Download from Play Store : https://play.google.com/store/apps/details?id=" + Frames_Editing_Activity.this.getPackageName());
                        File imageFileToShare = new File(savedImagePath);
                        Uri uri = FileProvider.getUriForFile(Frames_Editing_Activity.this, getApplication().getPackageName() + ".provider", imageFileToShare);
                        share.putExtra(Intent.EXTRA_STREAM, uri);
                        // The chooser title is Share Image via; the EXTRA_STREAM Uri carries the
                        // image itself.
                        startActivity(Intent.createChooser(share, "Share Image via"));
                    } catch (Exception e) {
                        try {
                            Toast.makeText(getApplicationContext(), "Exception occured", Toast.LENGTH_SHORT).show();
                        } catch (Exception e1) {

                        }
                    }
                }
            }
        });

        // Builds a new sticker dialog on every tap with a two-column grid of the thirty-two
        // stickerIds; a pick is handled in StickersAdapter, which adds the sticker and closes the
        // dialog.
        stickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bmp == null) {
                    StringUtils.showFramesToast(Frames_Editing_Activity.this, "Please Select Image", Toast.LENGTH_LONG);
                } else {
                    // A fresh Dialog and RecyclerView per tap, so stickersRecyclerView always
                    // refers to the newest one.
                    stickerDialog = new Dialog(Frames_Editing_Activity.this);
                    stickerDialog.setContentView(R.layout.select_sticker_activity);
                    stickersRecyclerView = stickerDialog.findViewById(R.id.stickers_recycler_view);
                    try {
                        stickersRecyclerView.setVisibility(View.VISIBLE);
                        if (recyclerVisible) {
                            mRecyclerView.setVisibility(View.GONE);
                            recyclerVisible = false;
                        }
                        if (popupVisible) {
                            popupScroll.setVisibility(View.GONE);
                            popupVisible = false;
                        }
                        if (textPanelOpen) {
                            textPanelOpen = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {

                        // Two columns; thirty-two stickers give sixteen rows.
                        GridLayoutManager layoutManager = new GridLayoutManager(Frames_Editing_Activity.this, 2);
                        stickersRecyclerView.setLayoutManager(layoutManager);
                        // The int array is boxed into a List because StickersAdapter takes a
                        // List<Integer>.
                        final List<Integer> stickerIdList = new ArrayList<>(stickerIds.length);
                        for (final int item : stickerIds) {
                            stickerIdList.add(item);
                        }
                        final StickersAdapter adapter = new StickersAdapter(stickerIdList, Frames_Editing_Activity.this);
                        stickersRecyclerView.setAdapter(adapter);
                        stickerDialog.show();
                    } catch (Exception e) {

                    }
                }
            }
        });

        // Opens a fullscreen text dialog with a colour bar and a font list; done turns the entered
        // text into a new StickerTextView on rootLayout.
        textButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Frames_Editing_Activity.bmp == null) {
                    StringUtils.showFramesToast(Frames_Editing_Activity.this, "Please Select Image", Toast.LENGTH_LONG);
                    return;
                }
                // Not cancelable, so back and outside taps do nothing; only the cross or a done
                // with non-empty text closes it.
                final Dialog mDialog = new Dialog(Frames_Editing_Activity.this);
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mDialog.setContentView(R.layout.dialog_add_text);
                mDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                mDialog.setCancelable(false);
                // The text field also shows the chosen colour live, through the colour bar
                // listener below.
                final EditText mEtvMessage = mDialog.findViewById(R.id.etv_message);
                LinearLayout mLayPickColor = mDialog.findViewById(R.id.lay_pick_color);
                LinearLayout mLayPickSize = mDialog.findViewById(R.id.lay_pick_size);
                final TextView mTvSize = mDialog.findViewById(R.id.tv_size);
                // The size label starts at 30; nothing shown here reads it back.
                mTvSize.setText("30");
                final ColorSeekBar mColorSeekBar = mDialog.findViewById(R.id.seek_bar_color);

                // With reopenWithLastText set, the dialog reopens with the last text, colour and
                // typeface. Otherwise it starts white and empty.
                if (!reopenWithLastText) {
                    mColorSeekBar.setColor(Color.WHITE);
                } else {
                    mColorSeekBar.setColor(lastTextColor);
                    mEtvMessage.setText(lastText);
                    mEtvMessage.setTypeface(selectedTypeface);

                }

                // The keyboard is forced open, and the hide call passes the field's window token,
                // which is null until the dialog is shown.
                InputMethodManager inputManager = (InputMethodManager) Frames_Editing_Activity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                inputManager.hideSoftInputFromWindow(mEtvMessage.getWindowToken(), 0);
                // Inside dialog_add_text the font list uses the stickers_recycler_view id.
                @SuppressLint("CutPasteId") final RecyclerView mFontRecycleView = mDialog.findViewById(R.id.stickers_recycler_view);
                ImageView mIvCoolFonts, mIvCross;
                mIvCoolFonts = mDialog.findViewById(R.id.iv_cool_fonts);
                mIvCross = mDialog.findViewById(R.id.iv_cross);
                Button doneTextButton = mDialog.findViewById(R.id.done_button);
                mIvCross.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reopenWithLastText = false;
                        mDialog.dismiss();
                    }

                });


                // The fonts icon toggles the font list between VISIBLE and GONE.
                mIvCoolFonts.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (mFontRecycleView.getVisibility() == View.GONE) {
                            mFontRecycleView.setVisibility(View.VISIBLE);
                        } else {
                            mFontRecycleView.setVisibility(View.GONE);
                        }
                    }
                });


                // Font names are listed off the UI thread, and onPostExecute installs the adapter
                // on the UI thread; each dialog gets its own task and list.
                @SuppressLint("StaticFieldLeak")
                AsyncTask<Void, Void, Void> mTask = new AsyncTask<Void, Void, Void>() {

                    private FontAdapter mAdapter;
                    private List mList;

                    @Override
                    protected Void doInBackground(Void... params) {
                        mList = new ArrayList<Font>();
                        String mPath = "assets://fonts";
                        try {
                            String mFonts[] = getAssets().list("fonts");
                            if (mFonts != null) {
                                for (String mTemp : mFonts) {
                                    mList.add(new Font(mPath + "/" + mTemp, mTemp.substring(0, mTemp.lastIndexOf('.'))));
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // The adapter is only built here; it is attached to the view in
                        // onPostExecute.
                        mAdapter = new FontAdapter(Frames_Editing_Activity.this, mList);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        // Runs on the UI thread after doInBackground, so touching the RecyclerView
                        // is allowed here.
                        mFontRecycleView.setAdapter(mAdapter);
                    }
                };
                mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                // Colour changes only tint the text field; the sticker takes the colour read from
                // the bar on done.
                mColorSeekBar.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
                    @Override
                    public void onColorChangeListener(int color) {
                        mEtvMessage.setTextColor(color);
                    }
                });

                // Done validates the text, closes the dialog and adds a new text sticker; earlier
                // text stickers stay where they are.
                doneTextButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reopenWithLastText = false;
                        lastText = null;
                        // Trimmed, so text of spaces only counts as empty and is refused below.
                        lastText = mEtvMessage.getText().toString().trim();
                        if (lastText.length() <= 0) {
                            Toast.makeText(Frames_Editing_Activity.this, "Please enter text", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        InputMethodManager imm = (InputMethodManager) Frames_Editing_Activity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                        // The keyboard is hidden while the field is still attached, so its window
                        // token is valid here.
                        imm.hideSoftInputFromWindow(mEtvMessage.getWindowToken(), 0);
                        textPanelOpen = false;

                        spareInt1 = 40;
                        spareInt2 = 0;
                        // The colour is kept here for the reopenWithLastText path.
                        lastTextColor = mColorSeekBar.getColor();
                        // Closed before the sticker is built; the values already read from the
                        // dialog stay in local and field variables.
                        mDialog.dismiss();

                        // Each done creates a separate sticker view.
                        StickerTextView stickerTextView = new StickerTextView(Frames_Editing_Activity.this);
                        stickerTextView.setOwnerId("onex");
                        stickerTextView.setStickerTextColor(mColorSeekBar.getColor());
                        // The sticker receives selectedTypeface as it stands, null when nothing
                        // has assigned it.
                        stickerTextView.setStickerFont(selectedTypeface);

                        stickerTextView.setStickerText(lastText);
                        // Added to rootLayout so it is captured with the picture, and recorded in
                        // the first free tv_sticker slot so a save or share hides its controls.
                        rootLayout.addView(stickerTextView);
                        // When all twenty slots are taken the loop ends without storing this
                        // sticker, though it stays on rootLayout.
                        for (int i = 0; i < tv_sticker.length; i++) {
                            if (tv_sticker[i] == null) { tv_sticker[i] = stickerTextView; break; }
                        }
                    }
                });
                // Shown last, after every listener is attached.
                mDialog.show();
            }
        });

        // Opens the gallery or camera chooser. photoImage is made visible and emptied first,
        // whichever mode is active.
        galleryButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                photoImage.setVisibility(View.VISIBLE);
                photoImage.setImageBitmap(null);

                sourceDialog = new Dialog(Frames_Editing_Activity.this);
                sourceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                sourceDialog.setContentView(R.layout.custom_dialog);
                // Outside taps do not close the chooser; it closes once gallery or camera is
                // launched.
                sourceDialog.setCanceledOnTouchOutside(false);
                sourceDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                ImageView gallery = (ImageView) sourceDialog.findViewById(R.id.btn_gallery);
                ImageView camera = (ImageView) sourceDialog.findViewById(R.id.btn_camera);
                sourceDialog.show();
                gallery.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        // From Q on the picker hands over a content Uri, which needs no storage permission.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(
                                Frames_Editing_Activity.this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // Set before show(), because the dialog's OK button requests with
                            // permissionRequestCode and 654 resumes the gallery pick.
                            permissionRequestCode = 654;
                            permissionDialog.show();

                        } else {

                            Intent intent = new Intent();
                            intent.setType("image/*");
                            intent.setAction(Intent.ACTION_GET_CONTENT);
                            startActivityForResult(Intent.createChooser(intent, "Complete action using"), SELECT_PICTURE);
                            sourceDialog.dismiss();
                        }
                    }
                });
                camera.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // CAMERA is checked at every SDK level, unlike storage; a denial leads to
                        // code 321 in onRequestPermissionsResult, which launches the camera once
                        // granted.
                        if (ContextCompat.checkSelfPermission(Frames_Editing_Activity.this, Manifest.permission.CAMERA)
                                != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(Frames_Editing_Activity.this,
                                    new String[]{Manifest.permission.CAMERA}, 321);
                        } else {
                            try {
                                launchCamera(Frames_Editing_Activity.this);
                            } catch (Exception e) {

                            }
                            // The chooser closes only when the camera was launched from here; on
                            // the permission path onRequestPermissionsResult closes it.
                            sourceDialog.dismiss();
                        }


                    }
                });

            }
        });

        SharedPreferences ps = getPreferences(MODE_PRIVATE);

        //RecyclerView
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);


        // Toggles the filter list and rebuilds its thumbnails from the current bmp.
        loadEffectsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Frames_Editing_Activity.bmp == null) {
                    StringUtils.showFramesToast(Frames_Editing_Activity.this, "Please Select Image", Toast.LENGTH_SHORT);
                    recyclerVisible = false;
                    return;
                } else {
                    // Logs CPF_Effects_Btn with one Main_CPF parameter before the panel changes.
                    Bundle params0 = new Bundle();
                    params0.putString("Main_CPF", "Main_CPF");
                    firebaseAnalytics.logEvent("CPF_Effects_Btn", params0);
                    try {

                        // A second tap hides the list; the flag flips together with the view.
                        if (recyclerVisible) {
                            mRecyclerView.setVisibility(View.GONE);
                            recyclerVisible = false;
                        } else {
                            mRecyclerView.setVisibility(View.VISIBLE);
                            recyclerVisible = true;
                        }
                        if (popupVisible) {
                            popupScroll.setVisibility(View.GONE);
                            popupVisible = false;
                        }
                        if (textPanelOpen) {
                            textPanelOpen = false;
                        }
                        if (stickersVisible) {
                            stickersRecyclerView.setVisibility(View.GONE);
                            stickersVisible = false;
                        }
                        // Runs on the closing tap too, so the thumbnail list is rebuilt every time
                        // the button is pressed.
                        setUpRecyclerView(Frames_Editing_Activity.this);
                    } catch (Exception e) {

                    }
                }

            }
        });

        // Saves the edited screen. Before Q a missing storage grant shows permissionDialog with
        // code 987 and stops; otherwise panels close, sticker controls are hidden, rootLayout is
        // captured and written, and show_ad follows.
        saveButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // From Q on savedFilesPath is app-specific storage, which needs no permission.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(
                        Frames_Editing_Activity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // Set before show, because the dialog's OK button requests with
                    // permissionRequestCode and 987 resumes the save.
                    permissionRequestCode = 987;
                    permissionDialog.show();

                } else if (bmp == null) {
                    StringUtils.showFramesToast(Frames_Editing_Activity.this, "Please Select Image", Toast.LENGTH_LONG);
                } else {
                    // Logs CPF_Save_Btn with one Main_CPF parameter.
                    Bundle params0 = new Bundle();
                    params0.putString("Main_CPF", "Main_CPF");
                    firebaseAnalytics.logEvent("CPF_Save_Btn", params0);
                    // Hiding control items
                    try {
                        if (textPanelOpen) {
                            textPanelOpen = false;
                        }
                        if (recyclerVisible) {
                            mRecyclerView.setVisibility(View.GONE);
                            recyclerVisible = false;
                        }
                        if (popupVisible) {
                            popupScroll.setVisibility(View.GONE);
                            popupVisible = false;
                        }
                        if (stickersVisible) {
                            stickersRecyclerView.setVisibility(View.GONE);
                            stickersVisible = false;
                        }
                        // The image stickers are handled in their own try, so a problem there does
                        // not stop the text sticker loop below.
                        try {
                            for (StickerImageView stickerImageView : stickerViews) {
                                stickerImageView.setControlItemsHidden(true);
                            }
                        } catch (IllegalArgumentException | NullPointerException e) {
                        }
                        // The text sticker slots are walked after the image stickers, all before
                        // the capture.
                        try {
                            if (tv_sticker.length > 0) {
                                for (int i = 0; i < tv_sticker.length; i++) {
                                    tv_sticker[i].setControlItemsHidden(true);
                                }
                            }
                        } catch (IllegalArgumentException e) {
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // Captured after the controls and panels are hidden, so the JPEG shows the
                        // picture, frame and sticker images only.
                        savedBitmap = getBitmapOfView(rootLayout);
                        createImageFromBitmap(savedBitmap);
                    } catch (Exception e) {

                    }
                }
            }
        });


        // Toggles the frame panel and, on every tap, rechecks which downloadable frames are on
        // disk and reattaches every thumbnail's listener.
        loadFramesButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (bmp == null) {
                    StringUtils.showFramesToast(Frames_Editing_Activity.this, "Please Select Image", Toast.LENGTH_LONG);
                    return;
                } else {
                    // Refreshed here so the frame listeners below use a recent connectivity state.
                    isInternetPresent = Utils.isConnectingToInternet(getApplicationContext());
                    // These ten files decide which download badges are hidden. frame8File to
                    // frame17File pair with frameImage9 to frameImage18 and image9_download to
                    // image18_download, whose names are one number higher than the frame id.
                    frame8File = new File(StringUtils.appendMixedAndBuild(new StringBuilder(), framesDirPath, "/Frames/CF", 8, ".png"));
                    frame9File = new File(StringUtils.appendMixedAndBuild(new StringBuilder(), framesDirPath, "/Frames/CF", 9, ".png"));
                    frame10File = new File(StringUtils.appendMixedAndBuild(new StringBuilder(), framesDirPath, "/Frames/CF", 10, ".png"));
                    frame11File = new File(StringUtils.appendMixedAndBuild(new StringBuilder(), framesDirPath, "/Frames/CF", 11, ".png"));
                    frame12File = new File(StringUtils.appendMixedAndBuild(new StringBuilder(), framesDirPath, "/Frames/CF", 12, ".png"));
                    frame13File = new File(StringUtils.appendMixedAndBuild(new StringBuilder(), framesDirPath, "/Frames/CF", 13, ".png"));
                    frame14File = new File(StringUtils.appendMixedAndBuild(new StringBuilder(), framesDirPath, "/Frames/CF", 14, ".png"));
                    frame15File = new File(StringUtils.appendMixedAndBuild(new StringBuilder(), framesDirPath, "/Frames/CF", 15, ".png"));
                    frame16File = new File(StringUtils.appendMixedAndBuild(new StringBuilder(), framesDirPath, "/Frames/CF", 16, ".png"));
                    frame17File = new File(StringUtils.appendMixedAndBuild(new StringBuilder(), framesDirPath, "/Frames/CF", 17, ".png"));
                    try {
                        // The filter list is closed whenever the frame panel is toggled.
                        if (recyclerVisible) {
                            mRecyclerView.setVisibility(View.GONE);
                            recyclerVisible = false;
                        }
                        // The panel flips between shown and hidden; the file checks and listeners
                        // below run in both cases.
                        if (popupVisible) {
                            popupScroll.setVisibility(View.GONE);
                            popupVisible = false;
                        } else {
                            popupScroll.setVisibility(View.VISIBLE);
                            popupVisible = true;
                        }
                        if (stickersVisible) {
                            stickersRecyclerView.setVisibility(View.GONE);
                            stickersVisible = false;
                        }

                        // Views are looked up again on every tap; the lookups always return the
                        // same views from the layout.
                        frameImage1 = findViewById(R.id.image1);
                        frameImage2 = findViewById(R.id.image2);
                        frameImage3 = findViewById(R.id.image3);
                        frameImage4 = findViewById(R.id.image4);
                        frameImage5 = findViewById(R.id.image5);
                        frameImage6 = findViewById(R.id.image6);
                        frameImage7 = findViewById(R.id.image7);
                        frameImage8 = findViewById(R.id.image8);
                        frameImage9 = findViewById(R.id.image9);
                        frameImage10 = findViewById(R.id.image10);
                        frameImage11 = findViewById(R.id.image11);
                        frameImage12 = findViewById(R.id.image12);
                        frameImage13 = findViewById(R.id.image13);
                        frameImage14 = findViewById(R.id.image14);
                        frameImage15 = findViewById(R.id.image15);
                        frameImage16 = findViewById(R.id.image16);
                        frameImage17 = findViewById(R.id.image17);
                        frameImage18 = findViewById(R.id.image18);

                        image9_download = findViewById(R.id.image9_download);
                        image10_download = findViewById(R.id.image10_download);
                        image11_download = findViewById(R.id.image11_download);
                        image12_download = findViewById(R.id.image12_download);
                        image13_download = findViewById(R.id.image13_download);
                        image14_download = findViewById(R.id.image14_download);
                        image15_download = findViewById(R.id.image15_download);
                        image16_download = findViewById(R.id.image16_download);
                        image17_download = findViewById(R.id.image17_download);
                        image18_download = findViewById(R.id.image18_download);

                        //frames available in local
                        if (frame8File.exists()) {
                            // An existing file swaps the thumbnail for the frame_a drawable and
                            // hides the badge; a missing file leaves both as the layout defines
                            // them.
                            frameImage9.setImageResource(R.drawable.frame_a9);
                            image9_download.setVisibility(View.GONE);

                        }


                        if (frame9File.exists()) {
                            frameImage10.setImageResource(R.drawable.frame_a10);
                            image10_download.setVisibility(View.GONE);
                        }
                        if (frame10File.exists()) {
                            frameImage11.setImageResource(R.drawable.frame_a11);
                            image11_download.setVisibility(View.GONE);
                        }

                        if (frame11File.exists()) {
                            frameImage12.setImageResource(R.drawable.frame_a12);
                            image12_download.setVisibility(View.GONE);
                        }

                        if (frame12File.exists()) {
                            frameImage13.setImageResource(R.drawable.frame_a13);
                            image13_download.setVisibility(View.GONE);
                        }
                        if (frame13File.exists()) {
                            frameImage14.setImageResource(R.drawable.frame_a14);
                            image14_download.setVisibility(View.GONE);
                        }
                        if (frame14File.exists()) {
                            frameImage15.setImageResource(R.drawable.frame_a15);
                            image15_download.setVisibility(View.GONE);
                        }
                        if (frame15File.exists()) {
                            frameImage16.setImageResource(R.drawable.frame_a16);
                            image16_download.setVisibility(View.GONE);
                        }
                        if (frame16File.exists()) {
                            frameImage17.setImageResource(R.drawable.frame_a17);
                            image17_download.setVisibility(View.GONE);
                        }
                        if (frame17File.exists()) {
                            frameImage18.setImageResource(R.drawable.frame_a18);
                            image18_download.setVisibility(View.GONE);
                        }
                        // Frames one to eight come from drawables and need no file, network or ad.
                        frameImage1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                frameOverlay.setImageResource(R.drawable.frame_a1_1);
                            }
                        });
                        frameImage2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                frameOverlay.setImageResource(R.drawable.frame_a2_1);
                            }
                        });
                        frameImage3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                frameOverlay.setImageResource(R.drawable.frame_a3_1);
                            }
                        });
                        frameImage4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                frameOverlay.setImageResource(R.drawable.frame_a4_1);
                            }
                        });
                        frameImage5.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                frameOverlay.setImageResource(R.drawable.frame_a5_1);
                            }
                        });
                        frameImage6.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                frameOverlay.setImageResource(R.drawable.frame_a6_1);
                            }
                        });
                        frameImage7.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                frameOverlay.setImageResource(R.drawable.frame_a7_1);
                            }
                        });
                        frameImage8.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                frameOverlay.setImageResource(R.drawable.frame_a8_1);
                            }
                        });
                        // Frame id 8. This listener goes straight to downloadFrame, which makes
                        // the connectivity check that the other downloadable listeners also make
                        // here.
                        frameImage9.setOnClickListener(new View.OnClickListener() {
                            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                            public void onClick(View view) {

                                try {
                                    // Set before the file test, because the decode below and
                                    // DownloadImageFromInternet both read selectedFrame.
                                    selectedFrame = 8;
                                    if (frame8File.exists()) {
                                        // Decoded again on every tap from the path downloadFile
                                        // writes.
                                        frameOverlay.setImageBitmap(BitmapFactory.decodeFile(framesDirPath + "/Frames/CF" + (selectedFrame) + ".png"));
                                    } else {
                                        // The badge to hide once this frame arrives.
                                        pendingDownloadView = image9_download;
                                        downloadFrame();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        frameImage10.setOnClickListener(new View.OnClickListener() {
                            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                            public void onClick(View view) {
                                try {
                                    selectedFrame = 9;
                                    if (frame9File.exists()) {
                                        frameOverlay.setImageBitmap(BitmapFactory.decodeFile(framesDirPath + "/Frames/CF" + (selectedFrame) + ".png"));
                                    } else {
                                        // Checked here and again inside downloadFrame; both read
                                        // the same snapshot.
                                        if (isInternetPresent) {
                                            try {
                                                pendingDownloadView = image10_download;
                                                downloadFrame();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            Toast.makeText(getApplicationContext(), "Please Connect to Internet", Toast.LENGTH_LONG).show();
                                        }

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                        frameImage11.setOnClickListener(new View.OnClickListener() {
                            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                            public void onClick(View view) {
                                try {
                                    selectedFrame = 10;
                                    if (frame10File.exists()) {
                                        frameOverlay.setImageBitmap(BitmapFactory.decodeFile(framesDirPath + "/Frames/CF" + (selectedFrame) + ".png"));
                                    } else {
                                        if (isInternetPresent) {
                                            try {
                                                pendingDownloadView = image11_download;
                                                downloadFrame();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            Toast.makeText(getApplicationContext(), "Please Connect to Internet", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        frameImage12.setOnClickListener(new View.OnClickListener() {
                            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                            public void onClick(View view) {
                                try {
                                    // Example: tapping frameImage12 selects frame 11, reads
                                    // CF11.png and, if it is missing, queues image12_download to
                                    // be hidden once the file arrives.
                                    selectedFrame = 11;
                                    if (frame11File.exists()) {
                                        frameOverlay.setImageBitmap(BitmapFactory.decodeFile(framesDirPath + "/Frames/CF" + (selectedFrame) + ".png"));
                                    } else {
                                        if (isInternetPresent) {
                                            try {
                                                pendingDownloadView = image12_download;
                                                downloadFrame();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            Toast.makeText(getApplicationContext(), "Please Connect to Internet", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        frameImage13.setOnClickListener(new View.OnClickListener() {
                            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                            public void onClick(View view) {
                                try {
                                    selectedFrame = 12;
                                    if (frame12File.exists()) {
                                        frameOverlay.setImageBitmap(BitmapFactory.decodeFile(framesDirPath + "/Frames/CF" + (selectedFrame) + ".png"));
                                    } else {
                                        if (isInternetPresent) {
                                            try {
                                                pendingDownloadView = image13_download;
                                                downloadFrame();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            Toast.makeText(getApplicationContext(), "Please Connect to Internet", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        frameImage14.setOnClickListener(new View.OnClickListener() {
                            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                            public void onClick(View view) {
                                try {
                                    selectedFrame = 13;
                                    if (frame13File.exists()) {
                                        frameOverlay.setImageBitmap(BitmapFactory.decodeFile(framesDirPath + "/Frames/CF" + (selectedFrame) + ".png"));
                                    } else {
                                        if (isInternetPresent) {
                                            try {
                                                pendingDownloadView = image14_download;
                                                downloadFrame();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            Toast.makeText(getApplicationContext(), "Please Connect to Internet", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        frameImage15.setOnClickListener(new View.OnClickListener() {
                            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                            public void onClick(View view) {
                                try {
                                    selectedFrame = 14;
                                    if (frame14File.exists()) {
                                        frameOverlay.setImageBitmap(BitmapFactory.decodeFile(framesDirPath + "/Frames/CF" + (selectedFrame) + ".png"));
                                    } else {
                                        if (isInternetPresent) {
                                            try {
                                                pendingDownloadView = image15_download;
                                                downloadFrame();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            Toast.makeText(getApplicationContext(), "Please Connect to Internet", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        frameImage16.setOnClickListener(new View.OnClickListener() {
                            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                            public void onClick(View view) {
                                try {
                                    selectedFrame = 15;
                                    if (frame15File.exists()) {
                                        frameOverlay.setImageBitmap(BitmapFactory.decodeFile(framesDirPath + "/Frames/CF" + (selectedFrame) + ".png"));
                                    } else {
                                        if (isInternetPresent) {
                                            try {
                                                pendingDownloadView = image16_download;
                                                downloadFrame();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            Toast.makeText(getApplicationContext(), "Please Connect to Internet", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        frameImage17.setOnClickListener(new View.OnClickListener() {
                            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                            public void onClick(View view) {
                                try {
                                    selectedFrame = 16;
                                    if (frame16File.exists()) {
                                        frameOverlay.setImageBitmap(BitmapFactory.decodeFile(framesDirPath + "/Frames/CF" + (selectedFrame) + ".png"));
                                    } else {
                                        if (isInternetPresent) {
                                            try {
                                                pendingDownloadView = image17_download;
                                                downloadFrame();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            Toast.makeText(getApplicationContext(), "Please Connect to Internet", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        frameImage18.setOnClickListener(new View.OnClickListener() {
                            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                            public void onClick(View view) {
                                try {
                                    selectedFrame = 17;
                                    if (frame17File.exists()) {
                                        frameOverlay.setImageBitmap(BitmapFactory.decodeFile(framesDirPath + "/Frames/CF" + (selectedFrame) + ".png"));
                                    } else {
                                        if (isInternetPresent) {
                                            try {
                                                pendingDownloadView = image18_download;
                                                downloadFrame();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            Toast.makeText(getApplicationContext(), "Please Connect to Internet", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    } catch (Exception e) {

                    }
                }
            }
        });
        // Same steps as loadFramesButton, line for line: refresh the ten file checks, toggle
        // popupScroll, rebind the thumbnail views and set their listeners.
        secondFramesButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (bmp == null) {
                    StringUtils.showFramesToast(Frames_Editing_Activity.this, "Please Select Image", Toast.LENGTH_LONG);
                    return;
                } else {
                    // Reassigned here as well, so the frame listeners see the files as they are at
                    // this tap.
                    frame8File = new File(StringUtils.appendMixedAndBuild(new StringBuilder(), framesDirPath, "/Frames/CF", 8, ".png"));
                    frame9File = new File(StringUtils.appendMixedAndBuild(new StringBuilder(), framesDirPath, "/Frames/CF", 9, ".png"));
                    frame10File = new File(StringUtils.appendMixedAndBuild(new StringBuilder(), framesDirPath, "/Frames/CF", 10, ".png"));
                    frame11File = new File(StringUtils.appendMixedAndBuild(new StringBuilder(), framesDirPath, "/Frames/CF", 11, ".png"));
                    frame12File = new File(StringUtils.appendMixedAndBuild(new StringBuilder(), framesDirPath, "/Frames/CF", 12, ".png"));
                    frame13File = new File(StringUtils.appendMixedAndBuild(new StringBuilder(), framesDirPath, "/Frames/CF", 13, ".png"));
                    frame14File = new File(StringUtils.appendMixedAndBuild(new StringBuilder(), framesDirPath, "/Frames/CF", 14, ".png"));
                    frame15File = new File(StringUtils.appendMixedAndBuild(new StringBuilder(), framesDirPath, "/Frames/CF", 15, ".png"));
                    frame16File = new File(StringUtils.appendMixedAndBuild(new StringBuilder(), framesDirPath, "/Frames/CF", 16, ".png"));
                    frame17File = new File(StringUtils.appendMixedAndBuild(new StringBuilder(), framesDirPath, "/Frames/CF", 17, ".png"));
                    try {
                        if (recyclerVisible) {
                            mRecyclerView.setVisibility(View.GONE);
                            recyclerVisible = false;
                        }
                        // Shares popupVisible with loadFramesButton, so either button closes a
                        // panel the other opened.
                        if (popupVisible) {
                            popupScroll.setVisibility(View.GONE);
                            popupVisible = false;
                        } else {
                            popupScroll.setVisibility(View.VISIBLE);
                            popupVisible = true;
                        }
                        if (stickersVisible) {
                            stickersRecyclerView.setVisibility(View.GONE);
                            stickersVisible = false;
                        }

                        frameImage1 = findViewById(R.id.image1);
                        frameImage2 = findViewById(R.id.image2);
                        frameImage3 = findViewById(R.id.image3);
                        frameImage4 = findViewById(R.id.image4);
                        frameImage5 = findViewById(R.id.image5);
                        frameImage6 = findViewById(R.id.image6);
                        frameImage7 = findViewById(R.id.image7);
                        frameImage8 = findViewById(R.id.image8);
                        frameImage9 = findViewById(R.id.image9);
                        frameImage10 = findViewById(R.id.image10);
                        frameImage11 = findViewById(R.id.image11);
                        frameImage12 = findViewById(R.id.image12);
                        frameImage13 = findViewById(R.id.image13);
                        frameImage14 = findViewById(R.id.image14);
                        frameImage15 = findViewById(R.id.image15);
                        frameImage16 = findViewById(R.id.image16);
                        frameImage17 = findViewById(R.id.image17);
                        frameImage18 = findViewById(R.id.image18);

                        image9_download = findViewById(R.id.image9_download);
                        image10_download = findViewById(R.id.image10_download);
                        image11_download = findViewById(R.id.image11_download);
                        image12_download = findViewById(R.id.image12_download);
                        image13_download = findViewById(R.id.image13_download);
                        image14_download = findViewById(R.id.image14_download);
                        image15_download = findViewById(R.id.image15_download);
                        image16_download = findViewById(R.id.image16_download);
                        image17_download = findViewById(R.id.image17_download);
                        image18_download = findViewById(R.id.image18_download);

                        //frames available in local
                        if (frame8File.exists()) {
                            frameImage9.setImageResource(R.drawable.frame_a9);
                            image9_download.setVisibility(View.GONE);

                        }


                        if (frame9File.exists()) {
                            frameImage10.setImageResource(R.drawable.frame_a10);
                            image10_download.setVisibility(View.GONE);
                        }
                        if (frame10File.exists()) {
                            frameImage11.setImageResource(R.drawable.frame_a11);
                            image11_download.setVisibility(View.GONE);
                        }

                        if (frame11File.exists()) {
                            frameImage12.setImageResource(R.drawable.frame_a12);
                            image12_download.setVisibility(View.GONE);
                        }

                        if (frame12File.exists()) {
                            frameImage13.setImageResource(R.drawable.frame_a13);
                            image13_download.setVisibility(View.GONE);
                        }
                        if (frame13File.exists()) {
                            frameImage14.setImageResource(R.drawable.frame_a14);
                            image14_download.setVisibility(View.GONE);
                        }
                        if (frame14File.exists()) {
                            frameImage15.setImageResource(R.drawable.frame_a15);
                            image15_download.setVisibility(View.GONE);
                        }
                        if (frame15File.exists()) {
                            frameImage16.setImageResource(R.drawable.frame_a16);
                            image16_download.setVisibility(View.GONE);
                        }
                        if (frame16File.exists()) {
                            frameImage17.setImageResource(R.drawable.frame_a17);
                            image17_download.setVisibility(View.GONE);
                        }
                        if (frame17File.exists()) {
                            frameImage18.setImageResource(R.drawable.frame_a18);
                            image18_download.setVisibility(View.GONE);
                        }

                        // The bundled frames need only a drawable, set straight on frameOverlay.
                        frameImage1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                frameOverlay.setImageResource(R.drawable.frame_a1_1);
                            }
                        });
                        frameImage2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                frameOverlay.setImageResource(R.drawable.frame_a2_1);
                            }
                        });
                        frameImage3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                frameOverlay.setImageResource(R.drawable.frame_a3_1);
                            }
                        });
                        frameImage4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                frameOverlay.setImageResource(R.drawable.frame_a4_1);
                            }
                        });
                        frameImage5.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                frameOverlay.setImageResource(R.drawable.frame_a5_1);
                            }
                        });
                        frameImage6.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                frameOverlay.setImageResource(R.drawable.frame_a6_1);
                            }
                        });
                        frameImage7.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                frameOverlay.setImageResource(R.drawable.frame_a7_1);
                            }
                        });
                        frameImage8.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                frameOverlay.setImageResource(R.drawable.frame_a8_1);
                            }
                        });
                        // Frame id 8, matched to frameImage9 and image9_download, as in the other
                        // frames button.
                        frameImage9.setOnClickListener(new View.OnClickListener() {
                            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                            public void onClick(View view) {

                                try {
                                    selectedFrame = 8;
                                    if (frame8File.exists()) {
                                        frameOverlay.setImageBitmap(BitmapFactory.decodeFile(framesDirPath + "/Frames/CF" + (selectedFrame) + ".png"));
                                    } else {
                                        pendingDownloadView = image9_download;
                                        downloadFrame();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        frameImage10.setOnClickListener(new View.OnClickListener() {
                            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                            public void onClick(View view) {
                                try {
                                    selectedFrame = 9;
                                    if (frame9File.exists()) {
                                        frameOverlay.setImageBitmap(BitmapFactory.decodeFile(framesDirPath + "/Frames/CF" + (selectedFrame) + ".png"));
                                    } else {
                                        if (isInternetPresent) {
                                            try {
                                                pendingDownloadView = image10_download;
                                                downloadFrame();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            Toast.makeText(getApplicationContext(), "Please Connect to Internet", Toast.LENGTH_LONG).show();
                                        }

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                        frameImage11.setOnClickListener(new View.OnClickListener() {
                            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                            public void onClick(View view) {
                                try {
                                    selectedFrame = 10;
                                    if (frame10File.exists()) {
                                        frameOverlay.setImageBitmap(BitmapFactory.decodeFile(framesDirPath + "/Frames/CF" + (selectedFrame) + ".png"));
                                    } else {
                                        if (isInternetPresent) {
                                            try {
                                                pendingDownloadView = image11_download;
                                                downloadFrame();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            Toast.makeText(getApplicationContext(), "Please Connect to Internet", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        frameImage12.setOnClickListener(new View.OnClickListener() {
                            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                            public void onClick(View view) {
                                try {
                                    // Frame id 11 reads or downloads CF11.png and marks
                                    // image12_download for hiding.
                                    selectedFrame = 11;
                                    if (frame11File.exists()) {
                                        frameOverlay.setImageBitmap(BitmapFactory.decodeFile(framesDirPath + "/Frames/CF" + (selectedFrame) + ".png"));
                                    } else {
                                        if (isInternetPresent) {
                                            try {
                                                pendingDownloadView = image12_download;
                                                downloadFrame();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            Toast.makeText(getApplicationContext(), "Please Connect to Internet", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        frameImage13.setOnClickListener(new View.OnClickListener() {
                            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                            public void onClick(View view) {
                                try {
                                    selectedFrame = 12;
                                    if (frame12File.exists()) {
                                        frameOverlay.setImageBitmap(BitmapFactory.decodeFile(framesDirPath + "/Frames/CF" + (selectedFrame) + ".png"));
                                    } else {
                                        if (isInternetPresent) {
                                            try {
                                                pendingDownloadView = image13_download;
                                                downloadFrame();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            Toast.makeText(getApplicationContext(), "Please Connect to Internet", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        frameImage14.setOnClickListener(new View.OnClickListener() {
                            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                            public void onClick(View view) {
                                try {
                                    selectedFrame = 13;
                                    if (frame13File.exists()) {
                                        frameOverlay.setImageBitmap(BitmapFactory.decodeFile(framesDirPath + "/Frames/CF" + (selectedFrame) + ".png"));
                                    } else {
                                        if (isInternetPresent) {
                                            try {
                                                pendingDownloadView = image14_download;
                                                downloadFrame();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            Toast.makeText(getApplicationContext(), "Please Connect to Internet", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        frameImage15.setOnClickListener(new View.OnClickListener() {
                            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                            public void onClick(View view) {
                                try {
                                    selectedFrame = 14;
                                    if (frame14File.exists()) {
                                        frameOverlay.setImageBitmap(BitmapFactory.decodeFile(framesDirPath + "/Frames/CF" + (selectedFrame) + ".png"));
                                    } else {
                                        if (isInternetPresent) {
                                            try {
                                                pendingDownloadView = image15_download;
                                                downloadFrame();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            Toast.makeText(getApplicationContext(), "Please Connect to Internet", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        frameImage16.setOnClickListener(new View.OnClickListener() {
                            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                            public void onClick(View view) {
                                try {
                                    selectedFrame = 15;
                                    if (frame15File.exists()) {
                                        frameOverlay.setImageBitmap(BitmapFactory.decodeFile(framesDirPath + "/Frames/CF" + (selectedFrame) + ".png"));
                                    } else {
                                        if (isInternetPresent) {
                                            try {
                                                pendingDownloadView = image16_download;
                                                downloadFrame();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            Toast.makeText(getApplicationContext(), "Please Connect to Internet", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        frameImage17.setOnClickListener(new View.OnClickListener() {
                            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                            public void onClick(View view) {
                                try {
                                    selectedFrame = 16;
                                    if (frame16File.exists()) {
                                        frameOverlay.setImageBitmap(BitmapFactory.decodeFile(framesDirPath + "/Frames/CF" + (selectedFrame) + ".png"));
                                    } else {
                                        if (isInternetPresent) {
                                            try {
                                                pendingDownloadView = image17_download;
                                                downloadFrame();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            Toast.makeText(getApplicationContext(), "Please Connect to Internet", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        frameImage18.setOnClickListener(new View.OnClickListener() {
                            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                            public void onClick(View view) {
                                try {
                                    selectedFrame = 17;
                                    if (frame17File.exists()) {
                                        frameOverlay.setImageBitmap(BitmapFactory.decodeFile(framesDirPath + "/Frames/CF" + (selectedFrame) + ".png"));
                                    } else {
                                        if (isInternetPresent) {
                                            try {
                                                pendingDownloadView = image18_download;
                                                downloadFrame();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            Toast.makeText(getApplicationContext(), "Please Connect to Internet", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    } catch (Exception e) {

                    }
                }
            }
        });


        // The frame image drawn over the picture.
        frameOverlay = (ImageView) findViewById(R.id.fg);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The overlay is the screen width wide and that width plus 230 px tall; 1080 px wide gives
        // 1080×1310.
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(displayMetrics.widthPixels, (displayMetrics.widthPixels) + 230);
        // Centred in its RelativeLayout parent.
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        frameOverlay.setLayoutParams(params);
        // The launching Intent supplies pos, the frame index, and isFrames, which picks the
        // picture's view.
        extras = getIntent().getExtras();
        // Read again from HomeActivity.pickedBitmap, as earlier in onCreate.
        bmp = HomeActivity.pickedBitmap;
        position = extras.getInt("pos");
        isFramesMode = extras.getBoolean("isFrames");
        // Indices 0 to 7 go through setFrame to bundled drawables; larger indices load CF<pos>.png
        // straight from framesDirPath, and a missing file makes decodeFile return null, leaving
        // the overlay empty.
        if (position < 8) {
            try {
                setFrame(position);
            } catch (Exception e) {

            }

        } else {
            try {
                frameBitmap = BitmapFactory.decodeFile(framesDirPath + "/CF" + position + ".png");
            } catch (Exception e) {

            }

            frameOverlay.setImageBitmap(frameBitmap);
        }
        photoImage = (ImageView) findViewById(R.id.one1);
        backgroundImage = (ImageView) findViewById(R.id.bg_frame);
        // In frames mode the picture sits in photoImage with backgroundImage hidden; otherwise the
        // reverse. Both show HomeActivity.pickedBitmap, the same bitmap bmp holds at this point.
        if (isFramesMode) {
            photoImage.setVisibility(View.VISIBLE);
            backgroundImage.setVisibility(View.GONE);
            photoImage.setImageBitmap(HomeActivity.pickedBitmap);
        } else {
            backgroundImage.setVisibility(View.VISIBLE);
            photoImage.setVisibility(View.GONE);
            backgroundImage.setImageBitmap(HomeActivity.pickedBitmap);
        }

        // Fresh identity matrices and points for the gesture listeners below, which share these
        // activity fields.
        imageMatrix = new Matrix();
        savedMatrix = new Matrix();
        startPoint = new PointF();
        centerPoint = new PointF();

        // Drags, pinch-zooms and rotates photoImage by rebuilding imageMatrix from savedMatrix on
        // each move and applying it with setImageMatrix.
        photoImage.setOnTouchListener(new View.OnTouchListener() {


            // Filled when a second finger goes down; from then on the pinch branch also rotates.
            public float[] lastEvent = null;
            @SuppressLint("FloatMath")
            float newRot = 0;
            // Finger angle at the moment the second finger went down; rotation is measured from
            // it.
            private float previousRotation = 0f;

            /*
             * Listens for touch events: one finger drags the image,
             * two fingers zoom and rotate it.
             */
            public boolean onTouch(View touchedView, MotionEvent event) {

                ImageView view = (ImageView) touchedView;
                System.out.println(StringUtils.newStringBuilder("matrix=").append(savedMatrix.toString()).toString());
                // ACTION_MASK strips the pointer index bits, so ACTION_POINTER_DOWN and
                // ACTION_POINTER_UP match for any finger.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // -- 1 finger touch detect --
                        savedMatrix.set(imageMatrix);
                        startPoint.set(event.getX(), event.getY());
                        // A single finger always starts a drag from the transform as it is now.
                        touchMode = 1;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        // 2 or more fingers touch detect
                        pinchStartSpacing = spacing(event);
                        // Fingers 10 px apart or closer do not start a pinch.
                        if (pinchStartSpacing > 10f) {
                            savedMatrix.set(imageMatrix);
                            midPoint(centerPoint, event);
                            touchMode = 2;
                        }
                        // Get rotate
                        lastEvent = new float[4];
                        lastEvent[0] = event.getX(0);
                        lastEvent[1] = event.getX(1);
                        lastEvent[2] = event.getY(0);
                        lastEvent[3] = event.getY(1);
                        // Recorded together with the start spacing, so zoom and rotation both
                        // count from the same moment.
                        previousRotation = rotation(event);
                        break;

                    case MotionEvent.ACTION_UP:
                        touchMode = 0;
                        break;

                    // Lifting either finger ends the gesture; the finger still down does nothing
                    // until all fingers lift and a new ACTION_DOWN starts a drag.
                    case MotionEvent.ACTION_POINTER_UP:
                        // fewer fingers touch detect
                        touchMode = 0;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // Example: a touch at (100, 200) moved to (160, 180) posts a translation
                        // of (60, -20) onto the matrix saved at the touch.
                        if (touchMode == 1) {
                            imageMatrix.set(savedMatrix);
                            imageMatrix.postTranslate(event.getX() - startPoint.x,
                                    event.getY() - startPoint.y);
                        } else if (touchMode == 2) {
                            float newSpacing = spacing(event);
                            if (newSpacing > 10f) {
                                imageMatrix.set(savedMatrix);
                                // Example: fingers that started 200 px apart and are now 300 px
                                // apart give a scale of 1.5 about the midpoint recorded at the
                                // start.
                                float scale = newSpacing / pinchStartSpacing;
                                imageMatrix.postScale(scale, scale,
                                        centerPoint.x, centerPoint.y);
                            }
                            if (lastEvent != null) {
                                // get rotate pos
                                newRot = rotation(event);
                                // The angle change since the second finger went down is applied
                                // about the view's centre, not the pinch midpoint; a finger vector
                                // turning from 0 to 90 degrees rotates the image by 90 degrees.
                                imageMatrix.postRotate(newRot - previousRotation, view.getMeasuredWidth() / 2, view.getMeasuredHeight() / 2);
                            }
                        }
                        break;
                }
                // Applied after every event, so the view always shows the shared imageMatrix.
                view.setImageMatrix(imageMatrix);
                return true; // indicate event was handled
            }

            /*
             * Determine the space between the first two fingers
             */
            @SuppressLint("FloatMath")
            private float spacing(MotionEvent event) {
                // Straight-line distance between the first two pointers; fingers at (0, 0) and
                // (300, 400) give 500.
                float x = event.getX(0) - event.getX(1);
                float y = event.getY(0) - event.getY(1);
                return (float) Math.sqrt(x * x + y * y);
            }

            /*
             * Calculate the mid point of the first two fingers
             */
            private void midPoint(PointF point, MotionEvent event) {
                // Average of the first two pointers; (100, 100) and (300, 500) give (200, 300).
                float x = event.getX(0) + event.getX(1);
                float y = event.getY(0) + event.getY(1);
                point.set(x / 2, y / 2);
            }

            @SuppressLint("FloatMath")
            private float rotation(MotionEvent event) {
                // atan2 gives the angle of the finger vector in degrees from -180 to 180. A jump
                // from 179 to -179 counts as a 358 degree turn, which looks the same as turning by
                // -2 degrees.
                double delta_x = (event.getX(0) - event.getX(1));
                double delta_y = (event.getY(0) - event.getY(1));
                double radians = Math.atan2(delta_y, delta_x);
                return (float) Math.toDegrees(radians);
            }
        });
        // This listener follows the same gesture rules as the photoImage listener. Both write to
        // the activity's imageMatrix, savedMatrix, startPoint, centerPoint, pinchStartSpacing and
        // touchMode, so a transform built on one view carries over to the other.
        backgroundImage.setOnTouchListener(new View.OnTouchListener() {
            // Like the photoImage listener, this one keeps its own lastEvent, newRot and
            // previousRotation; only the matrices, points, spacing and mode are shared.
            public float[] lastEvent = null;
            @SuppressLint("FloatMath")
            float newRot = 0;
            private float previousRotation = 0f;

            /*
             * Listens for touch events: one finger drags the image,
             * two fingers zoom and rotate it.
             */
            public boolean onTouch(View touchedView, MotionEvent event) {

                ImageView view = (ImageView) touchedView;
                System.out.println(StringUtils.newStringBuilder("matrix=").append(savedMatrix.toString()).toString());
                // Masked the same way, so a second finger on any index starts the pinch.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // -- 1 finger touch detect --
                        savedMatrix.set(imageMatrix);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        // 2 or more fingers touch detect
                        pinchStartSpacing = spacing(event);
                        // Pinches with fingers 10 px apart or closer leave the mode unchanged.
                        if (pinchStartSpacing > 10f) {
                            savedMatrix.set(imageMatrix);
                            midPoint(centerPoint, event);
                            touchMode = 2;
                        }
                        // Get rotate
                        lastEvent = new float[4];
                        lastEvent[0] = event.getX(0);
                        lastEvent[1] = event.getX(1);
                        lastEvent[2] = event.getY(0);
                        lastEvent[3] = event.getY(1);
                        previousRotation = rotation(event);
                        break;

                    case MotionEvent.ACTION_UP:
                        touchMode = 0;
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        // fewer fingers touch detect
                        touchMode = 0;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // Drag offsets are measured from startPoint, set at this view's
                        // ACTION_DOWN.
                        if (touchMode == 1) {
                            imageMatrix.set(savedMatrix);
                            imageMatrix.postTranslate(event.getX() - startPoint.x,
                                    event.getY() - startPoint.y);
                        } else if (touchMode == 2) {
                            float newSpacing = spacing(event);
                            if (newSpacing > 10f) {
                                imageMatrix.set(savedMatrix);
                                // The scale is the current spacing divided by the spacing at the
                                // second finger's down.
                                float scale = newSpacing / pinchStartSpacing;
                                imageMatrix.postScale(scale, scale,
                                        centerPoint.x, centerPoint.y);
                            }
                            if (lastEvent != null) {
                                // get rotate pos
                                newRot = rotation(event);
                                // Rotation turns about this view's centre.
                                imageMatrix.postRotate(newRot - previousRotation, view.getMeasuredWidth() / 2, view.getMeasuredHeight() / 2);
                            }
                        }
                        break;
                }
                // The result goes to backgroundImage, which in the non-frames mode holds the
                // picture.
                view.setImageMatrix(imageMatrix);
                return true; // indicate event was handled
            }

            /*
             * Determine the space between the first two fingers
             */
            @SuppressLint("FloatMath")
            private float spacing(MotionEvent event) {
                float x = event.getX(0) - event.getX(1);
                float y = event.getY(0) - event.getY(1);
                return (float) Math.sqrt(x * x + y * y);
            }

            /*
             * Calculate the mid point of the first two fingers
             */
            private void midPoint(PointF point, MotionEvent event) {
                float x = event.getX(0) + event.getX(1);
                float y = event.getY(0) + event.getY(1);
                point.set(x / 2, y / 2);
            }

            @SuppressLint("FloatMath")
            private float rotation(MotionEvent event) {
                double delta_x = (event.getX(0) - event.getX(1));
                double delta_y = (event.getY(0) - event.getY(1));
                double radians = Math.atan2(delta_y, delta_x);
                return (float) Math.toDegrees(radians);
            }
        });


    }

    /**
     * Opens ViewActivity on savedImagePath without the imageSaved check that callIntent makes.
     */
    public void sendAct() {
        Intent intent = new Intent(Frames_Editing_Activity.this, ViewActivity.class);
        intent.putExtra("ss", savedImagePath);
        startActivity(intent);
    }

    /**
     * Maps frame indices 0 to 7 to the bundled frame drawables; any other value puts bmp itself in
     * the overlay view.
     */
    public void setFrame(int num) {

        if (num == 0) {
            frameOverlay.setImageResource(R.drawable.frame_a1_1);
        } else if (num == 1) {
            frameOverlay.setImageResource(R.drawable.frame_a2_1);
        } else if (num == 2) {
            frameOverlay.setImageResource(R.drawable.frame_a3_1);
        } else if (num == 3) {
            frameOverlay.setImageResource(R.drawable.frame_a4_1);
        } else if (num == 4) {
            frameOverlay.setImageResource(R.drawable.frame_a5_1);

        } else if (num == 5) {
            frameOverlay.setImageResource(R.drawable.frame_a6_1);

        } else if (num == 6) {
            frameOverlay.setImageResource(R.drawable.frame_a7_1);

        } else if (num == 7) {
            frameOverlay.setImageResource(R.drawable.frame_a8_1);

        } else {

            // With an index outside 0 to 7 the overlay shows the picture instead of a frame.
            frameOverlay.setImageBitmap(bmp);

        }
    }

    /**
     * Puts bmp back in the visible picture view whenever the screen returns, for example after the
     * camera, the gallery, an ad or ViewActivity. A filter preview lives only in the view, so this
     * replaces it with the unfiltered bmp.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isFramesMode)
            photoImage.setImageBitmap(bmp);
        else
            backgroundImage.setImageBitmap(bmp);
    }

    /**
     * Shows the first ready ad in the order high, mid, low. With none ready it restarts load_AD,
     * waits 5200 ms behind a progress dialog, tries the same order again and, failing that, calls
     * callIntent directly so the viewer still opens after a save.
     */
    public void show_ad() {
        if (mInterstitialAd != null) {
            mInterstitialAd.show(Frames_Editing_Activity.this);
        } else if (mInterstitialAd_mid != null) {
            mInterstitialAd_mid.show(Frames_Editing_Activity.this);
        } else if (mInterstitialAd_low != null) {
            mInterstitialAd_low.show(Frames_Editing_Activity.this);
        } else {
            // Reloads the whole chain, starting again from the high unit.
            load_AD();
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Ad is loading...");
            progressDialog.show();
            Handler handler1 = new Handler();
            handler1.postDelayed(new Runnable() {
                public void run() {
                    // A finishing activity skips the dismiss; the ad lookup below still runs.
                    if (!Frames_Editing_Activity.this.isFinishing()) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                    if (mInterstitialAd != null) {
                        mInterstitialAd.show(Frames_Editing_Activity.this);
                    } else if (mInterstitialAd_mid != null) {
                        mInterstitialAd_mid.show(Frames_Editing_Activity.this);
                    } else if (mInterstitialAd_low != null) {
                        mInterstitialAd_low.show(Frames_Editing_Activity.this);
                    } else {
                        // No ad arrived within the wait, so the viewer opens without one.
                        callIntent();
                    }

                }
            }, 5200);
        }
    }

    /**
     * Routes each permission answer by request code: 321 camera, 654 gallery pick, 987 save, 999
     * frame download. A grant resumes the action that asked; a denial of the first three shows the
     * showDialogOK prompt, and a denial of 999 does nothing. An empty grantResults, which comes
     * back when the request is interrupted, only shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0) {
            switch (requestCode) {
                case 321: {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        try {
                            dispatchTakePictureIntent();
                        } catch (Exception e) {

                        }
                        // sourceDialog was created by the gallery button before this request, so
                        // it is there to dismiss.
                        sourceDialog.dismiss();
                    } else {
                        showDialogOK("Camera permission must checked", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    // BUTTON_POSITIVE is the "Go to setting" button, and it
                                    // requests the same permission again. Cancel matches no case.
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Frames_Editing_Activity.this,
                                                new String[]{Manifest.permission.CAMERA},
                                                321);
                                        break;
                                }
                            }
                        });
                    }
                    break;
                }
                // The gallery chooser is started here with the same Intent the gallery button
                // builds.
                case 654: {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(Intent.createChooser(intent, "Complete action using"), SELECT_PICTURE);
                        sourceDialog.dismiss();
                    } else {
                        showDialogOK("Write external Storage permission must checked", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Frames_Editing_Activity.this,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                654);
                                        break;
                                }
                            }
                        });
                    }
                    break;
                }
                // Repeats the save button's steps once the storage grant arrives.
                case 987: {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        //save image
                        if (bmp == null) {
                            StringUtils.showFramesToast(Frames_Editing_Activity.this, "Please Select Image", Toast.LENGTH_LONG);
                        } else {
                            try {
                                if (textPanelOpen) {
                                    textPanelOpen = false;
                                }
                                if (recyclerVisible) {
                                    mRecyclerView.setVisibility(View.GONE);
                                    recyclerVisible = false;
                                }
                                if (popupVisible) {
                                    popupScroll.setVisibility(View.GONE);
                                    popupVisible = false;
                                }
                                if (stickersVisible) {
                                    stickersRecyclerView.setVisibility(View.GONE);
                                    stickersVisible = false;
                                }

                                // Controls are hidden on every image sticker and every text
                                // sticker slot before the capture.
                                for (StickerImageView stickerImageView : stickerViews) {
                                    stickerImageView.setControlItemsHidden(true);
                                }
                                if (tv_sticker.length > 0) {
                                    for (int i = 0; i < tv_sticker.length; i++) {
                                        tv_sticker[i].setControlItemsHidden(true);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                // Capture and write follow the same path as the save button,
                                // ending in show_ad.
                                savedBitmap = getBitmapOfView(rootLayout);
                                createImageFromBitmap(savedBitmap);
                            } catch (Exception e) {

                            }
                        }
                    } else {
                        showDialogOK("Write external Storage permission must checked", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Frames_Editing_Activity.this,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                987);
                                        break;
                                }
                            }
                        });
                    }
                    break;
                }
                // Starts the download without the interstitial that downloadFrame shows on the
                // already-granted path.
                case 999: {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // download the selected frame
                        try {
                            new DownloadImageFromInternet().execute();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
            }
        } else {
            // The toast is the only response; the action that asked is not retried.
            Toast.makeText(Frames_Editing_Activity.this, "Please enable permissions.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a filtered copy of bmp in the visible picture view. The copy is a mutable ARGB_8888
     * bitmap handed to processFilter, so bmp itself stays unchanged and filters do not stack: each
     * choice starts from the original picture.
     */
    @Override
    public void onThumbnailClick(Filter filter) {
        if (isFramesMode)
            photoImage.setImageBitmap(filter.processFilter(bmp.copy(Bitmap.Config.ARGB_8888, true)));
        else
            backgroundImage.setImageBitmap(filter.processFilter(bmp.copy(Bitmap.Config.ARGB_8888, true)));
    }

    /**
     * Rewarded ad callback; it only records that a reward was earned.
     */
    @Override
    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
        reward_earned = true;
    }

    /**
     * Fetches the frame named by selectedFrame in the background and applies it when done. It
     * takes no parameters and returns no bitmap; success is judged by whether the CF file exists
     * afterwards.
     */
    public class DownloadImageFromInternet extends AsyncTask<String, Void, Bitmap> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // One shared progress instance, shown for the whole download.
            customProgress = CustomProgress.getInstance();
            customProgress.showProgress(Frames_Editing_Activity.this, "DownLoading..", true);
        }

        @Override
        public Bitmap doInBackground(String... urls) {

            // The connectivity snapshot is checked once more; with it false no request is made and
            // onPostExecute finds no file.
            if (selectedFrame != 1 && isInternetPresent) {
                // The remote name is the CF prefix, the frame id and .png; frame 12 requests
                // CF12.png and is stored locally under the same name.
                downloadFile(StringUtils.appendIntAndBuild(StringUtils.newStringBuilder("http://frames-cdn.example/Christmas2020/Frames/CF"), selectedFrame, ".png"), selectedFrame);
            }
            return null;
        }

        @Override
        public void onPostExecute(Bitmap result) {

            // If the activity is finishing the views are left alone; a downloaded file still stays
            // on disk for later.
            if (isFinishing()) {
                return;
            }

            // Hidden only if still showing.
            if (customProgress.showing()) {
                customProgress.hideProgress();
            }

            // The same path downloadFile wrote, rebuilt from selectedFrame.
            frameFile = new File(StringUtils.appendIntAndBuild(new StringBuilder().append(framesDirPath).append("/Frames/CF"), selectedFrame, ".png"));
            if (frameFile.exists()) {
                // The badge set by the tapped listener disappears, marking the frame as available.
                pendingDownloadView.setVisibility(View.GONE);
                // The new frame is applied to the overlay at once, without another tap.
                frameBitmap = BitmapFactory.decodeFile(framesDirPath + "/Frames/CF" + (selectedFrame) + ".png");
                frameOverlay.setImageBitmap(frameBitmap);
            } else {
                // Shown whenever the file is absent after the task, whether the network, the
                // server or the write failed.
                StringUtils.showFramesToast(Frames_Editing_Activity.this, "Connect to internet & apply this theme", Toast.LENGTH_LONG);
            }

        }
    }

    /**
     * Grid adapter over sticker drawable ids. Its stickerIds list shadows the activity's array of
     * the same name, so inside the adapter stickerIds means this list.
     */
    public class StickersAdapter extends RecyclerView.Adapter<StickersAdapter.StickerViewHolder> {

        public final List<Integer> stickerIds;
        public final Context context;
        public final LayoutInflater layoutInflater;

        /**
         * Keeps the list and context and builds one LayoutInflater for all rows.
         */
        public StickersAdapter(@NonNull List<Integer> stickerIds, @NonNull Context context) {
            this.stickerIds = stickerIds;
            this.context = context;
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public StickerViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            // Inflated with the parent for layout parameters but not attached; RecyclerView
            // attaches the row itself.
            return new StickerViewHolder(layoutInflater.inflate(R.layout.sticker_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final StickerViewHolder holder, final int position) {
            // The thumbnail shows the drawable for this row's id.
            holder.stickerImage.setImageDrawable(ContextCompat.getDrawable(context, getItem(position)));
            // The click uses the position from this bind; every tap creates a new
            // StickerImageView, so one sticker can be placed many times.
            holder.stickerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    final StickerImageView mSticker = new StickerImageView(Frames_Editing_Activity.this);
                    mSticker.setOwnerId("onex");
                    mSticker.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), stickerIds.get(position)));
                    // Added to rootLayout so the sticker is part of the saved and shared capture.
                    rootLayout.addView(mSticker);
                    // Recorded so save and share can hide its controls before capture.
                    stickerViews.add(mSticker);
                    // One pick per dialog; the sticker button builds a new dialog for the next
                    // one.
                    stickerDialog.dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Thirty-two rows for the array built in the sticker button listener.
            return stickerIds.size();
        }

        /**
         * Returns the drawable id at position in this adapter's list.
         */
        private int getItem(final int position) {
            return stickerIds.get(position);
        }

        /**
         * Holds the one ImageView of a sticker_item row.
         */
        public class StickerViewHolder extends RecyclerView.ViewHolder {

            public ImageView stickerImage;

            public StickerViewHolder(final View itemView) {
                super(itemView);
                // Looked up once per holder and reused on every bind.
                stickerImage = itemView.findViewById(R.id.sticker_image);
            }
        }
    }
}
