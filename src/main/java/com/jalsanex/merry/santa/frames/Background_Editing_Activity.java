/*
 * Builds a three-layer picture from intent extras: a background, the user's photo, and a suit on
 * top. The photo can be moved by touch. One button hands off to the eraser; the other flattens the
 * layout into a JPEG and opens the viewer with its path. The static bmp links the paths: the suit
 * path sets it from HomeActivity.pickedBitmap, while the erase path reads whatever is already in
 * it. Both buttons do nothing but show a toast while bmp is null.
 */
package com.jalsanex.merry.santa.frames;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.jalsanex.merry.santa.frames.eraser.EraseActivityNew;
import com.jalsanex.merry.santa.frames.eraser.MultiTouchListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import app.text.StringUtils;

/**
 * Suit editor. "pos" is the background (0-7 bundled, 8-15 downloaded CB<pos>.png), "suit" the
 * suit (0-7 bundled, 8-17 downloaded CS<suit>.png). With erase_activity false the photo is
 * HomeActivity.pickedBitmap under the suit; with true, bmp is the eraser's result, which already carries
 * the suit, so it is shown alone. Save writes the canvas into SavedFiles and opens ViewActivity.
 */
public class Background_Editing_Activity extends AppCompatActivity {
    /**
     * Static, so it outlives this activity; in the erase path it is read here but never set here.
     */
    public static Bitmap bmp;
    public int backgroundIndex;
    public int suitIndex;
    public boolean eraseActivity;
    public String backgroundsDir, suitsDirectory, savedFilesPath, savedImagePath;
    public FrameLayout canvasLayout;
    public ImageView backgroundImage, photoImage, suitImage;
    public Button eraseButton, saveButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background_editing);

        // Missing extras give background 0, suit 0 and the suit path.
        backgroundIndex = getIntent().getIntExtra("pos", 0);
        suitIndex = getIntent().getIntExtra("suit", 0);
        eraseActivity = getIntent().getBooleanExtra("erase_activity", false);

        // From Android Q on, the app-specific external directory is used. Below Q, the same kind
        // of path is built by hand under Android/data/<package>, with the two asset folders placed
        // under Download.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            backgroundsDir = getExternalFilesDir(null).toString() + "/Backgrounds";
            suitsDirectory = getExternalFilesDir(null).toString() + "/Suits";
            savedFilesPath = getExternalFilesDir(null) + "/SavedFiles" + "/";
        } else {
            backgroundsDir = Environment.getExternalStorageDirectory().toString() + "/Android/data/" + getPackageName() + "/Download/Backgrounds";
            suitsDirectory = Environment.getExternalStorageDirectory().toString() + "/Android/data/" + getApplicationContext().getPackageName() + "/Download/Suits";
            savedFilesPath = Environment.getExternalStorageDirectory().toString() + "/Android/data/" + getApplicationContext().getPackageName() + "/SavedFiles" + "/";
        }

        canvasLayout = findViewById(R.id.canvas_layout);
        backgroundImage = findViewById(R.id.background_image);
        photoImage = findViewById(R.id.photo_image);
        suitImage = findViewById(R.id.suit_image);
        eraseButton = findViewById(R.id.erase_button);
        saveButton = findViewById(R.id.save_button);

        int[] backgrounds = {R.drawable.a1, R.drawable.b1, R.drawable.c1, R.drawable.d1,
                R.drawable.e1, R.drawable.f1, R.drawable.g1, R.drawable.h1};
        // Any index outside 0 to 7, including negatives, is read from a file; for example pos 9
        // reads backgroundsDir + "/CB9.png". If decodeFile finds no file it returns null, and the
        // background stays empty.
        if (backgroundIndex >= 0 && backgroundIndex <= 7) {
            backgroundImage.setImageResource(backgrounds[backgroundIndex]);
        } else {
            backgroundImage.setImageBitmap(BitmapFactory.decodeFile(backgroundsDir + "/CB" + backgroundIndex + ".png"));
        }

        if (eraseActivity) {
            // The eraser's capture already carries the suit.
            suitImage.setVisibility(View.GONE);
        } else {
            bmp = HomeActivity.pickedBitmap;
            int[] suits = {R.drawable.suit1, R.drawable.suit2, R.drawable.suit3, R.drawable.suit4,
                    R.drawable.suit5, R.drawable.suit6, R.drawable.suit7, R.drawable.suit8};
            // suit 12 reads suitsDirectory + "/CS12.png". A negative suit matches neither branch,
            // so the suit view keeps whatever the layout gives it.
            if (suitIndex >= 0 && suitIndex <= 7) {
                suitImage.setImageResource(suits[suitIndex]);
            } else if (suitIndex >= 8) {
                suitImage.setImageBitmap(BitmapFactory.decodeFile(suitsDirectory + "/CS" + suitIndex + ".png"));
            }
        }
        // Set in both paths; in the erase path this is the only picture layer with content besides
        // the background.
        photoImage.setImageBitmap(bmp);
        photoImage.setOnTouchListener(new MultiTouchListener());

        eraseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bmp == null) {
                    StringUtils.showBackgroundToast(Background_Editing_Activity.this, "Please Select Image", Toast.LENGTH_LONG);
                } else {
                    Intent intent = new Intent(Background_Editing_Activity.this, EraseActivityNew.class);
                    // The same background and suit indices are passed on to the eraser.
                    intent.putExtra("pos", backgroundIndex);
                    intent.putExtra("suit", suitIndex);
                    startActivity(intent);
                }
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bmp == null) {
                    StringUtils.showBackgroundToast(Background_Editing_Activity.this, "Please Select Image", Toast.LENGTH_LONG);
                } else {
                    // The snapshot has the layout's current size, so the layout must already be
                    // measured; a zero width or height makes createBitmap throw.
                    Bitmap bitmap = Bitmap.createBitmap(canvasLayout.getWidth(), canvasLayout.getHeight(), Bitmap.Config.ARGB_8888);
                    // draw renders the children in stacking order, so the saved picture includes
                    // the photo where the user moved it.
                    canvasLayout.draw(new Canvas(bitmap));
                    // ViewActivity opens only after a successful write; savedImagePath then names
                    // the new file.
                    if (createImageFromBitmap(bitmap)) {
                        Intent intent = new Intent(Background_Editing_Activity.this, ViewActivity.class);
                        intent.putExtra("ss", savedImagePath);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Same write as Frames_Editing_Activity: JPEG at quality 40, savedFilesPath + millis + ".jpeg".
     */
    public boolean createImageFromBitmap(Bitmap bitmap) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Quality 40 out of 100. The whole JPEG is built in memory before any file is touched.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);
            File savedFilesDir = new File(savedFilesPath);
            if (!savedFilesDir.exists()) savedFilesDir.mkdirs();
            // The name comes from the clock; for example, a millis value of 123456 gives
            // savedFilesPath + "123456.jpeg".
            savedImagePath = savedFilesPath + System.currentTimeMillis() + ".jpeg";
            File imageFile = new File(savedImagePath);
            // Two saves in the same millisecond map to the same name, and the later save replaces
            // the earlier file.
            if (imageFile.exists())
                imageFile.delete();
            imageFile.createNewFile();
            FileOutputStream fo = new FileOutputStream(imageFile);
            fo.write(baos.toByteArray());
            fo.close();
            // The scan lets gallery apps list the new file; its callback only logs.
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{imageFile.getPath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                    Log.i("MediaScanner", "Scanned " + path + ":");
                }
            });
            Toast.makeText(getApplicationContext(), "Image Saved Successfully", Toast.LENGTH_LONG).show();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
