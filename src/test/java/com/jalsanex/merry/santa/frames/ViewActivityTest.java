/*
 * Checks that ViewActivity, opened with a saved PNG's path in the ss extra, shows that image,
 * shares it as a content Uri through the app's FileProvider and goes to HomeActivity. The @Before
 * hook empties FileProvider's static cache so each test resolves provider paths afresh. save
 * writes TestSupport's red and blue picture into whichever directory a test needs.
 */
package com.jalsanex.merry.santa.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Map;

/**
 * Native graphics give real pixel values and PNG encoding, which the colour checks depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewActivityTest {

    /**
     * FileProvider keeps parsed path roots in its static sCache map, keyed by authority; clearing
     * it keeps roots built under an earlier test's directories out of this one.
     */
    @Before
    public void freshProviderRoots() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    private static File save(File dir) throws Exception {
        dir.mkdirs();
        File image = new File(dir, "saved.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            TestSupport.picture().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return image;
    }

    private static ViewActivity open(File image) {
        return Robolectric.buildActivity(ViewActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ViewActivity.class).putExtra("ss", image.getPath())).setup().get();
    }

    /** Shows the saved image; share sends it through the FileProvider; Home goes Home and closes. */
    @Test
    public void showsSharesAndGoesHome() throws Exception {
        // Set to true first, so the check after the click proves that share cleared it.
        AppOpenManager.appopen_AD = true;
        File image = save(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "SavedFiles"));
        ViewActivity view = open(image);
        // (10,10) lies in the red left half, so the shown bitmap is the saved picture.
        assertEquals(Color.RED, ((BitmapDrawable) view.mMainImg.getDrawable()).getBitmap().getPixel(10, 10));

        view.mShare.performClick();
        assertFalse(AppOpenManager.appopen_AD);
        Uri uri = TestSupport.sharedUri(view);
        // Reading through the content resolver proves the Uri resolves to the file; (190,10) lies
        // in the blue right half.
        try (InputStream in = view.getContentResolver().openInputStream(uri)) {
            assertEquals(Color.BLUE, BitmapFactory.decodeStream(in).getPixel(190, 10));
        }

        view.mHome.performClick();
        // Home must both finish this screen and start HomeActivity next.
        assertTrue(view.isFinishing());
        TestSupport.next(view, HomeActivity.class);
    }

    /** A file outside the provider's paths cannot be shared: a toast, no chooser. */
    @Test
    public void shareOutsideProviderPathsToasts() throws Exception {
        // The cache directory serves as a path the provider is expected not to cover; the test
        // expects a toast and no chooser.
        ViewActivity view = open(save(RuntimeEnvironment.getApplication().getCacheDir()));
        view.mShare.performClick();
        assertEquals("Exception occured", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(view).getNextStartedActivity());
    }
}
