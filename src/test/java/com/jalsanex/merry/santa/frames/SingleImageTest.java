/*
 * Opens the full-screen viewer on three one-colour PNGs and checks that the pager starts at the
 * requested index and pages both ways. Each file is a 20x20 bitmap filled with red, green or blue,
 * so one pixel tells which page is on screen. The paths go in as the "filepath" extra with
 * "position" 1, the same extras the gallery sends.
 */
package com.jalsanex.merry.santa.frames;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SingleImageTest {

    /** The colour of the page the pager shows now. */
    private static int shownColour(SingleImage single) {
        // Idling lets the pager lay out its pages after the last setCurrentItem call before they
        // are read.
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < single.viewPager.getChildCount(); i++) {
            View page = single.viewPager.getChildAt(i);
            // The pager keeps neighbouring pages as children too, so the visible page is the one
            // whose left edge equals the scroll offset. With pages of width W, item 2 has its left
            // edge at 2W when the pager is scrolled to 2W.
            if (page.getLeft() == single.viewPager.getScrollX()) {
                // Each page must be an ImageView holding a BitmapDrawable. Pixel (5, 5) lies
                // inside the 20x20 fill.
                return ((BitmapDrawable) ((ImageView) page).getDrawable()).getBitmap().getPixel(5, 5);
            }
        }
        throw new AssertionError("no page on screen");
    }

    /** Opens at the tapped image; swiping reaches its neighbours on both sides. */
    @Test
    public void showsTappedImageAndSwipesToNeighbours() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "SavedFiles");
        dir.mkdirs();
        int[] colours = {Color.RED, Color.GREEN, Color.BLUE};
        String[] paths = new String[3];
        for (int i = 0; i < 3; i++) {
            Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colours[i]);
            paths[i] = new File(dir, i + ".png").getPath();
            try (FileOutputStream out = new FileOutputStream(paths[i])) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        SingleImage single = Robolectric.buildActivity(SingleImage.class, new Intent(RuntimeEnvironment.getApplication(),
                SingleImage.class).putExtra("filepath", paths).putExtra("position", 1)).setup().get();
        assertEquals(3, single.viewPager.getAdapter().getCount());
        assertEquals(1, single.viewPager.getCurrentItem());
        assertEquals(Color.GREEN, shownColour(single));
        // Passing false jumps with no animation, so the single idle in shownColour already sees
        // the final scroll position.
        single.viewPager.setCurrentItem(2, false);
        assertEquals(Color.BLUE, shownColour(single));
        single.viewPager.setCurrentItem(0, false);
        assertEquals(Color.RED, shownColour(single));
    }
}
