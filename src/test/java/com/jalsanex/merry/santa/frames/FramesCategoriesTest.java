/*
 * Taps items in the two tabs of Frames_Categories_Activity and checks where each tap leads.
 * Bundled items open the next screen at once, while items 9, 10 and 12 first show the ad dialog
 * and download CB<n>.png or CF<n>.png from a local CDN server. Every kind of failure must end in
 * the same toast, no file on disk and no screen. Downloads finish later than the tap, so the tests
 * poll with TestSupport.waitFor for a toast or a queued activity.
 */
package com.jalsanex.merry.santa.frames;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.Closeable;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import cdn.CdnServer;

@RunWith(RobolectricTestRunner.class)
public class FramesCategoriesTest {

    private Frames_Categories_Activity activity;

    @Before
    public void setUp() {
        // Each test gets a fresh activity, set up and idled so both tabs' fragments and lists
        // exist before the first tap.
        activity = Robolectric.buildActivity(Frames_Categories_Activity.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    /** Backgrounds tab: a bundled background opens the suits at once; a downloadable one after the ad and the CB<n>.png download. */
    @Test
    public void backgroundsOpenSuitsBundledOrAfterDownload() throws Exception {
        LandscapeFragment_BGMS tab = tab(LandscapeFragment_BGMS.class);
        tap(tab.recyclerView, 3);
        SuitsActivity suits = TestSupport.next(activity, SuitsActivity.class);
        assertEquals(3, suits.frame);
        assertFalse(suits.framesMode);

        File file = new File(tab.adapter.backgroundsDir, "CB9.png");
        CdnServer cdn = CdnServer.start();
        try {
            tap(tab.recyclerView, 9);
            assertEquals("Ad is loading...", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
            // Right after the tap the ad dialog is up and the file does not exist yet; its bytes
            // are only checked once the next screen is queued.
            assertFalse(file.exists());
            waitStarted();
        } finally {
            // Stopped in finally so a failed wait does not leave the server running for later
            // tests.
            cdn.stop();
        }
        assertArrayEquals(cdnFile("Backgrounds/CB9.png"), Files.readAllBytes(file.toPath()));
        assertEquals(9, TestSupport.next(activity, SuitsActivity.class).frame);
    }

    /** Background download failures (CDN without the file, CDN down, cut off mid-transfer, no connection with the CDN up): toast, no file, no screen. */
    @Test
    public void backgroundDownloadFailures() throws Exception {
        LandscapeFragment_BGMS tab = tab(LandscapeFragment_BGMS.class);
        File file = new File(tab.adapter.backgroundsDir, "CB10.png");
        String root = System.getProperty("cdn.root");
        // The server is started while cdn.root points at an empty temp directory, giving a CDN
        // without the file; the property is restored at once because cdnFile and later starts read
        // the real root.
        System.setProperty("cdn.root", Files.createTempDirectory("empty-cdn").toString());
        CdnServer cdn;
        try {
            cdn = CdnServer.start();
        } finally {
            System.setProperty("cdn.root", root);
        }
        try {
            assertFailure(tab.recyclerView, file);
        } finally {
            cdn.stop();
        }
        // The same tap with the server stopped: the CDN is down.
        assertFailure(tab.recyclerView, file);
        try (Closeable cutOff = TestSupport.cutOffCdn()) {
            assertFailure(tab.recyclerView, file);
        }
        // With the device offline the tap must fail even though the server is up, so the failure
        // here comes from the missing connection, not from the server.
        TestSupport.goOffline();
        cdn = CdnServer.start();
        try {
            assertFailure(tab.recyclerView, file);
        } finally {
            cdn.stop();
        }
    }

    /** Frames tab: a bundled frame opens the frame editor at once; a downloadable one after the ad and the CF<n>.png download, not after a cut-off one. */
    @Test
    public void framesOpenEditorBundledOrAfterDownload() throws Exception {
        LandscapeFragment_Frames tab = tab(LandscapeFragment_Frames.class);
        tap(tab.recyclerView, 2);
        assertEditor(shadowOf(activity).getNextStartedActivity(), 2);

        File file = new File(tab.adapter.framesDirectory, "CF12.png");
        try (Closeable cutOff = TestSupport.cutOffCdn()) {
            tap(tab.recyclerView, 12);
            // Zero is the toast count before the tap, since no toast has been shown yet in this
            // test.
            waitToastOrScreen(0);
        }
        assertFalse("a cut-off download left CF12.png behind", file.exists());
        assertEquals("Failed to download, please try again", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        CdnServer cdn = CdnServer.start();
        try {
            tap(tab.recyclerView, 12);
            assertFalse(file.exists());
            waitStarted();
        } finally {
            cdn.stop();
        }
        assertArrayEquals(cdnFile("Frames/CF12.png"), Files.readAllBytes(file.toPath()));
        assertEditor(shadowOf(activity).getNextStartedActivity(), 12);
    }

    private static void assertEditor(Intent intent, int pos) {
        assertEquals(Frames_Editing_Activity.class.getName(), intent.getComponent().getClassName());
        // -1 and false as defaults make a missing extra fail the check instead of matching by
        // accident.
        assertEquals(pos, intent.getIntExtra("pos", -1));
        assertEquals(true, intent.getBooleanExtra("isFrames", false));
    }

    private void assertFailure(RecyclerView list, File file) {
        // Counting toasts first lets the wait see a new one even when earlier failures already
        // toasted the same text.
        int shown = ShadowToast.shownToastCount();
        tap(list, 10);
        waitToastOrScreen(shown);
        assertFalse("a failed download left " + file.getName() + " behind", file.exists());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Failed to download, please try again", ShadowToast.getTextOfLatestToast());
    }

    private void waitToastOrScreen(int toastsBefore) {
        // peekNextStartedActivity leaves the intent queued, so assertions after the wait can still
        // take it with getNextStartedActivity.
        TestSupport.waitFor("a toast or a screen", () -> ShadowToast.shownToastCount() > toastsBefore
                || shadowOf(activity).peekNextStartedActivity() != null);
    }

    private void waitStarted() {
        TestSupport.waitFor("the next screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
    }

    private static byte[] cdnFile(String path) throws Exception {
        // Expected bytes come from the same root the server serves, under christmas2023.
        return Files.readAllBytes(Paths.get(System.getProperty("cdn.root"), "christmas2023", path));
    }

    private <F extends Fragment> F tab(Class<F> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static void tap(RecyclerView list, int position) {
        // Scrolling first makes the RecyclerView bind a holder for the position, and idling lays
        // it out so findViewHolderForAdapterPosition finds it; the row's frames_imageView is then
        // clicked, not the row itself.
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("item " + position + " not shown");
        }
        holder.itemView.findViewById(R.id.frames_imageView).performClick();
    }
}
