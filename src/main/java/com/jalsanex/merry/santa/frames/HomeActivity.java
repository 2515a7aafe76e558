/*
 * Lets the user pick an image through the system chooser, decodes it when the reply arrives, and
 * passes it on through a static field rather than the intent before opening the category screen.
 * The second button skips picking entirely. Because pickedBitmap is static, any screen opened
 * later reads the bitmap straight from this class.
 */
package com.jalsanex.merry.santa.frames;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.InputStream;

/**
 * Home screen. Start picks a picture from the gallery into pickedBitmap, which both editors edit, then
 * opens the categories; My Creations opens SavedFiles.
 */
public class HomeActivity extends AppCompatActivity {
    /**
     * Request code checked in onActivityResult, so only the chooser's reply is handled here.
     */
    public static final int SELECT_PICTURE = 1;
    /**
     * Static so the editing screens can read it. It is null after a pick that could not be
     * decoded.
     */
    public static Bitmap pickedBitmap;
    public Button startButton;
    public Button myCreationsButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        startButton = findViewById(R.id.start);
        myCreationsButton = findViewById(R.id.my_creations);

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "Complete action using"), SELECT_PICTURE);
            }
        });

        myCreationsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, SavedFiles.class));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick gives a result other than RESULT_OK, and a reply without a data URI
        // leaves nothing to open, so both end here doing nothing.
        if (requestCode == SELECT_PICTURE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri selectedImageUri = data.getData();
            // Cleared first so a failed decode cannot leave the previous image in place and open
            // the editor with it.
            pickedBitmap = null;
            try {
                InputStream inputStream = getContentResolver().openInputStream(selectedImageUri);
                // decodeStream returns null for data that is not a decodable image. That case and
                // any exception from opening or reading the stream both leave pickedBitmap null.
                pickedBitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A null bitmap means the pick failed, so the user is asked to choose again instead of
            // entering the editor.
            if (pickedBitmap == null) {
                Toast.makeText(this, "Please select Image", Toast.LENGTH_SHORT).show();
            } else {
                startActivity(new Intent(HomeActivity.this, Frames_Categories_Activity.class));
            }
        }
    }
}
