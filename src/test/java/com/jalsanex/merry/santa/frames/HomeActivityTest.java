/*
 * Drives the home screen with Robolectric clicks and checks which activity each button starts. The
 * start test captures the picker request once and replays three results against it in order: a
 * cancel, a stream that is not an image, and a real PNG. Each result's content is a stream
 * registered on the shadow content resolver under its own content Uri. The decoded picture is read
 * back from the static HomeActivity.pickedBitmap.
 */
package com.jalsanex.merry.santa.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeActivityTest {

    /** Start: the gallery pick becomes pickedBitmap and opens the categories; a cancel does nothing, a non-image only toasts. */
    @Test
    public void startPicksPictureThenCategories() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.startButton.performClick();
        // The started intent carries the GET_CONTENT request in its EXTRA_INTENT extra. Clearing
        // the started list afterwards means the later null checks see only what the results
        // started.
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        shadowOf(home).clearNextStartedActivities();
        Intent get = pick.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
        assertEquals("image/*", get.getType());

        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(home).getNextStartedActivity());
        Uri junk = Uri.parse("content://media/external/images/1");
        // Three zero bytes cannot be decoded as a picture, so this OK result shows a toast and
        // starts nothing.
        shadowOf(home.getContentResolver()).registerInputStream(junk, new ByteArrayInputStream(new byte[3]));
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(junk));
        assertEquals("Please select Image", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the test picture's exact colours survive decoding. In the 200-wide
        // picture, x 10 lies in the red left part and x 190 in the blue right part, so both sides
        // arrive in place.
        TestSupport.picture().compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri photo = Uri.parse("content://media/external/images/2");
        shadowOf(home.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(200, HomeActivity.pickedBitmap.getWidth());
        assertEquals(Color.RED, HomeActivity.pickedBitmap.getPixel(10, 10));
        assertEquals(Color.BLUE, HomeActivity.pickedBitmap.getPixel(190, 10));
        TestSupport.next(home, Frames_Categories_Activity.class);
    }

    /** My Creations opens SavedFiles. */
    @Test
    public void myCreationsOpensSavedFiles() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.myCreationsButton.performClick();
        TestSupport.next(home, SavedFiles.class);
    }
}
