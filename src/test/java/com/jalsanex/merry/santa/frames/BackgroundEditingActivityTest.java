/*
 * Exercises Background_Editing_Activity, the suit editor opened with pos and suit extras. With a
 * picked picture it shows background, photo and suit layers, and Save writes the canvas to
 * SavedFiles before opening ViewActivity; without one, Erase and Save only toast. Both tests share
 * static bitmaps on HomeActivity and the editor, which setUp clears.
 */
package com.jalsanex.merry.santa.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundEditingActivityTest {

    /**
     * The app's external files directory, where this test places Backgrounds/CB9.png and expects
     * SavedFiles to appear.
     */
    private final File files = RuntimeEnvironment.getApplication().getExternalFilesDir(null);

    @Before
    public void setUp() {
        // Static fields outlive a single test in the same process, so a picture left by one test
        // would otherwise carry into the next.
        HomeActivity.pickedBitmap = null;
        Background_Editing_Activity.bmp = null;
    }

    /** Suit editor: a downloaded background, the picture and the suit are shown; Save writes the canvas into SavedFiles and opens ViewActivity with it. */
    @Test
    public void showsLayersAndSaves() throws Exception {
        HomeActivity.pickedBitmap = TestSupport.picture();
        Bitmap green = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        // A solid green CB9.png placed where the editor for pos 9 is expected to find it, so no
        // download is needed and the saved image's corner can be checked for green.
        File background = new File(files, "Backgrounds/CB9.png");
        background.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(background)) {
            green.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Background_Editing_Activity editor = open(9, 2);
        assertNotNull(bitmap(editor.backgroundImage));
        assertSame(HomeActivity.pickedBitmap, bitmap(editor.photoImage));
        assertNotNull(bitmap(editor.suitImage));
        assertEquals(View.VISIBLE, editor.suitImage.getVisibility());

        editor.saveButton.performClick();
        ViewActivity view = TestSupport.next(editor, ViewActivity.class);
        File saved = new File(view.imagePath);
        assertEquals(new File(files, "SavedFiles"), saved.getParentFile());
        Bitmap image = BitmapFactory.decodeFile(saved.getPath());
        // The saved PNG has the canvas layout's exact size.
        assertEquals(editor.canvasLayout.getWidth(), image.getWidth());
        assertEquals(editor.canvasLayout.getHeight(), image.getHeight());
        // Pixel (2, 2) should show the green background: green above 200, red and blue below 60.
        int corner = image.getPixel(2, 2);
        assertTrue(Color.green(corner) > 200 && Color.red(corner) < 60 && Color.blue(corner) < 60);
        assertNotNull(bitmap(view.mMainImg));
    }

    /** Suit editor without a picture: Erase and Save only toast "Please Select Image". */
    @Test
    public void withoutPictureEraseAndSaveAskForOne() {
        Background_Editing_Activity editor = open(1, 1);
        editor.eraseButton.performClick();
        assertEquals("Please Select Image", ShadowToast.getTextOfLatestToast());
        editor.saveButton.performClick();
        // Two toasts in all, one from Erase and one from Save, and neither starts a screen nor
        // creates the SavedFiles folder.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Please Select Image", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertFalse(new File(files, "SavedFiles").exists());
    }

    private static Background_Editing_Activity open(int pos, int suit) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Background_Editing_Activity.class)
                .putExtra("pos", pos).putExtra("suit", suit);
        // setup() runs create, start and resume; idling the main looper then runs anything the
        // editor posted while loading.
        Background_Editing_Activity editor = Robolectric.buildActivity(Background_Editing_Activity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return editor;
    }

    private static Bitmap bitmap(ImageView view) {
        // Throws ClassCastException if the view holds anything but a BitmapDrawable, which fails
        // the test.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }
}
