/*
 * Checks the creations gallery, which lists the PNGs under SavedFiles/ in the app's external files
 * dir. save() writes the test picture under the given names before open() builds the activity,
 * because the list is read when the activity is created. tap() clicks a button inside one grid
 * row, and yes() confirms the latest dialog. A custom shadow captures the wallpaper. Sharing goes
 * through FileProvider, whose static root cache is emptied before each test.
 */
package com.jalsanex.merry.santa.frames;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SavedFilesTest {

    /**
     * FileProvider caches its path roots in the static sCache map. Emptying it makes the provider
     * resolve its roots again against this test's application instead of one built by an earlier
     * test.
     */
    @Before
    public void freshProviderRoots() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    private static void save(String... names) throws Exception {
        // The folder path is joined as a string with a trailing slash. mkdirs creates it on first
        // use and leaves an existing folder as it is.
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null) + "/SavedFiles/");
        dir.mkdirs();
        for (String name : names) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                TestSupport.picture().compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    private static SavedFiles open() {
        return Robolectric.buildActivity(SavedFiles.class).setup().get();
    }

    private static void tap(SavedFiles saved, int i, int button) {
        saved.grid.getChildAt(i).findViewById(button).performClick();
    }

    private static void yes() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work that the click posted, so the asserts that follow
        // see its effects.
        ShadowLooper.idleMainLooper();
    }

    /** Empty folder: the no-creations text, back goes Home; with creations back offers Rate while shown 3 times or fewer. */
    @Test
    public void emptyFolderAndBackRules() throws Exception {
        SavedFiles empty = open();
        assertEquals(View.VISIBLE, empty.noCreationsText.getVisibility());
        assertEquals(0, empty.grid.getAdapter().getCount());
        empty.onBackPressed();
        TestSupport.next(empty, HomeActivity.class);

        save("a.png");
        SavedFiles saved = open();
        saved.onBackPressed();
        assertEquals(RateActivity.class.getName(), shadowOf(saved).getNextStartedActivity().getComponent().getClassName());
        // With no "rate" value stored, back offered Rate. Storing 4 makes the same activity go
        // Home on the next press, so the preference is read at each press.
        RuntimeEnvironment.getApplication().getSharedPreferences("myPrefs", Context.MODE_PRIVATE).edit().putInt("rate", 4).commit();
        saved.onBackPressed();
        TestSupport.next(saved, HomeActivity.class);
    }

    /** Lists the saved images; a tap opens SingleImage with every path and the tapped position. */
    @Test
    public void listsImagesAndOpensOne() throws Exception {
        save("a.png", "b.png");
        SavedFiles saved = open();
        assertEquals(View.GONE, saved.noCreationsText.getVisibility());
        assertEquals(2, saved.grid.getAdapter().getCount());
        // FilePathStrings is the array the grid shows. SingleImage receives it whole with the
        // tapped index, so it can page to the other images.
        saved.grid.performItemClick(null, 1, 1);
        Intent single = shadowOf(saved).getNextStartedActivity();
        assertEquals(SingleImage.class.getName(), single.getComponent().getClassName());
        assertArrayEquals(saved.FilePathStrings, single.getStringArrayExtra("filepath"));
        assertEquals(1, single.getIntExtra("position", -1));
    }

    /** Records the wallpaper; Robolectric 4.18.1's own WallpaperManager shadow needs an SDK 36 class. */
    @Implements(WallpaperManager.class)
    public static class WallpaperShadow {
        /**
         * Static so the test can read the bitmap the activity passed in. It outlives each test, so
         * the test clears it before tapping.
         */
        static Bitmap wallpaper;

        @Implementation
        protected int setBitmap(Bitmap bitmap, Rect crop, boolean backup, int which) {
            wallpaper = bitmap;
            // Returns 1 as the wallpaper id; the test only checks the stored bitmap.
            return 1;
        }
    }

    /** Set as wallpaper: after YES the wallpaper is that image. */
    @Test
    @Config(shadows = WallpaperShadow.class)
    public void setsWallpaper() throws Exception {
        save("a.png");
        SavedFiles saved = open();
        WallpaperShadow.wallpaper = null;
        tap(saved, 0, R.id.setbutton);
        // The tap only opens the confirmation dialog, so nothing is set until YES.
        assertNull(WallpaperShadow.wallpaper);
        yes();
        assertEquals(200, WallpaperShadow.wallpaper.getWidth());
        assertEquals(Color.RED, WallpaperShadow.wallpaper.getPixel(10, 10));
    }

    /** Delete: after YES the file is gone and the reopened list no longer has it. */
    @Test
    public void deletesImage() throws Exception {
        save("a.png", "b.png");
        SavedFiles saved = open();
        // The path is taken before deleting. After YES the activity starts a new SavedFiles, which
        // TestSupport.next returns, and that list holds only the second path.
        File first = new File(saved.FilePathStrings[0]);
        tap(saved, 0, R.id.deletebutton);
        yes();
        assertFalse(first.exists());
        assertEquals("Deleted Successfully", ShadowToast.getTextOfLatestToast());
        SavedFiles reopened = TestSupport.next(saved, SavedFiles.class);
        assertArrayEquals(new String[]{saved.FilePathStrings[1]}, reopened.FilePathStrings);
    }

    /** Share: a chooser with the image's content Uri, and no app-open ad on return. */
    @Test
    public void sharesImage() throws Exception {
        // The flag is set true first, so the false read afterwards shows that the share tap itself
        // cleared it.
        AppOpenManager.appopen_AD = true;
        save("a.png");
        SavedFiles saved = open();
        tap(saved, 0, R.id.sharebutton);
        assertFalse(AppOpenManager.appopen_AD);
        Intent chooser = shadowOf(saved).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT, and that intent's EXTRA_STREAM is a
        // Uri under the provider's authority. Its path ends with the folder and the file name.
        Uri uri = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.jalsanex.merry.santa.frames.provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/SavedFiles/a.png"));
    }
}
