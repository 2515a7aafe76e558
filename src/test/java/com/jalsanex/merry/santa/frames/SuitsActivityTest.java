/*
 * Drives the suits grid of SuitsActivity under Robolectric. setUp gives HomeActivity a 200x200
 * test picture and starts the screen with pos 3 and isFrames false. Each test taps grid cells
 * through the adapter, then checks which download badges show and which editor opens next. The
 * download test polls the main looper with TestSupport.waitFor instead of idling it once, because
 * its result only arrives after later looper turns.
 */
package com.jalsanex.merry.santa.frames;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.Closeable;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import cdn.CdnServer;

@RunWith(RobolectricTestRunner.class)
public class SuitsActivityTest {

    private SuitsActivity suits;
    private GridView grid;

    @Before
    public void setUp() {
        // Assigned first because setup() runs create, start and resume at once, so this static
        // field must already hold the picture during those callbacks.
        HomeActivity.pickedBitmap = TestSupport.picture();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SuitsActivity.class)
                .putExtra("pos", 3).putExtra("isFrames", false);
        suits = Robolectric.buildActivity(SuitsActivity.class, intent).setup().get();
        grid = suits.findViewById(R.id.gridview);
    }

    /** Suits grid: 18 suits, bundled ones without a badge; a bundled suit opens the suit editor with the background and the suit. */
    @Test
    public void bundledSuitOpensEditor() {
        // 18 cells are expected; position 4 is a bundled suit, so its download badge is GONE.
        assertEquals(18, grid.getAdapter().getCount());
        assertEquals(View.GONE, badge(4));
        tap(5);
        // TestSupport.next fails unless the tap's started intent targets
        // Background_Editing_Activity; backgroundIndex 3 must match the pos extra from setUp, and
        // suitIndex 5 the tapped position.
        Background_Editing_Activity editor = TestSupport.next(suits, Background_Editing_Activity.class);
        assertEquals(3, editor.backgroundIndex);
        assertEquals(5, editor.suitIndex);
        assertFalse(editor.eraseActivity);
    }

    /** Suits grid, storage permission never granted: a cut-off download leaves no file and opens nothing; a downloadable suit shows the ad, downloads CS<n>.png, opens the editor with it, and its badge hides. */
    @Test
    public void downloadableSuitDownloadsThenOpensEditor() throws Exception {
        // The expected target is CS plus the grid position, so tapping cell 11 should write
        // CS11.png into suitsDirectory.
        File file = new File(suits.suitsDirectory, "CS11.png");
        assertEquals(View.VISIBLE, badge(11));
        try (Closeable cutOff = TestSupport.cutOffCdn()) {
            tap(11);
            // Either outcome ends the wait of at most 20 s, and the asserts below tell which one
            // happened.
            TestSupport.waitFor("a toast or a screen", () -> ShadowToast.shownToastCount() > 0 || shadowOf(suits).peekNextStartedActivity() != null);
        }
        assertFalse("a cut-off download left CS11.png behind", file.exists());
        assertEquals("Connect to internet & apply this theme", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity also removes the intent, so the queue is empty before the second
        // tap.
        assertNull(shadowOf(suits).getNextStartedActivity());
        CdnServer cdn = CdnServer.start();
        try {
            tap(11);
            // Checked before waitFor runs the looper: the tap alone must not have written the file
            // yet.
            assertFalse(file.exists());
            TestSupport.waitFor("the suit editor", () -> shadowOf(suits).peekNextStartedActivity() != null);
        } finally {
            // Stopping in finally frees ports 80 and 443 even when the wait times out.
            cdn.stop();
        }
        // The saved file must match, byte for byte, the file CdnServer serves from the cdn.root
        // directory.
        assertArrayEquals(Files.readAllBytes(Paths.get(System.getProperty("cdn.root"), "christmas2023/Suits/CS11.png")),
                Files.readAllBytes(file.toPath()));
        assertEquals(View.GONE, badge(11));
        Background_Editing_Activity editor = TestSupport.next(suits, Background_Editing_Activity.class);
        assertEquals(11, editor.suitIndex);
        assertNotNull(((BitmapDrawable) editor.suitImage.getDrawable()).getBitmap());
    }

    /**
     * Builds a fresh cell with no convertView, so the visibility reflects the adapter's current
     * state rather than a cell already on screen.
     */
    private int badge(int position) {
        return grid.getAdapter().getView(position, null, grid).findViewById(R.id.download_image).getVisibility();
    }

    /**
     * performItemClick reaches the grid's item-click listener directly, without layout or touch
     * events.
     */
    private void tap(int position) {
        ListAdapter adapter = grid.getAdapter();
        grid.performItemClick(adapter.getView(position, null, grid), position, adapter.getItemId(position));
    }
}
