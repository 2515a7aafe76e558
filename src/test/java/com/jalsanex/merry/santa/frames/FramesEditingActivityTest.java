/*
 * Runs Frames_Editing_Activity with native graphics and checks each tool by what it puts on screen
 * or on disk: frame changes from the panel, a frame download from a local CDN server, the filter
 * strip, image and text stickers, save, share and the no-picture guard. Every test sets
 * HomeActivity.pickedBitmap and opens the editor in frames mode through open. The sticker and text
 * helpers drive their dialogs as taps would and idle the looper afterwards, so the next tap meets
 * a laid-out canvas. Saved images are judged by counting pixels near a colour, not by exact
 * values.
 */
package com.jalsanex.merry.santa.frames;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsanex.merry.santa.frames.sticker.StickerImageView;
import com.jalsanex.merry.santa.frames.text.StickerTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.Closeable;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import cdn.CdnServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FramesEditingActivityTest {

    /** The editor as the frames tab opens it (frame 0, frames mode), laid out and visible. */
    private static Frames_Editing_Activity open(Bitmap picture) {
        // The editor takes its picture from this static field, so it must be set before the
        // activity is built; null opens the editor with no picture.
        HomeActivity.pickedBitmap = picture;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Frames_Editing_Activity.class)
                .putExtra("pos", 0).putExtra("isFrames", true);
        Frames_Editing_Activity editor = Robolectric.buildActivity(Frames_Editing_Activity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return editor;
    }

    private static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static Bitmap art(int id) {
        return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), id);
    }

    private static Bitmap load(File file) throws Exception {
        byte[] bytes = Files.readAllBytes(file.toPath());
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private static View row(RecyclerView list, int index) {
        // Rows can be added after the click that filled the list, so this waits until a child at
        // that index exists; the index counts laid-out children, not adapter positions.
        TestSupport.waitFor("list rows", () -> list.getChildCount() > index);
        return list.getChildAt(index);
    }

    private static StickerImageView addSticker(Frames_Editing_Activity editor) {
        editor.stickerButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        row(dialog.findViewById(R.id.stickers_recycler_view), 0).findViewById(R.id.sticker_image).performClick();
        assertFalse(dialog.isShowing());
        ShadowLooper.idleMainLooper(); // laid out, as on screen before the next tap
        // The new sticker is taken as rootLayout's last child, so anything added to rootLayout
        // after it would be returned instead.
        return (StickerImageView) editor.rootLayout.getChildAt(editor.rootLayout.getChildCount() - 1);
    }

    /** Types the words, touches red on the colour strip, picks the second font, Done. */
    private static StickerTextView addText(Frames_Editing_Activity editor, String words) {
        editor.textButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ShadowLooper.idleMainLooper();
        ((EditText) dialog.findViewById(R.id.etv_message)).setText(words);
        ColorSeekBar bar = dialog.findViewById(R.id.seek_bar_color);
        // One step of width / (COLORS.length - 1) in from the bar's left edge, the spot the text
        // test expects to be red; with a 600-pixel bar and 7 colours that is 100 pixels in.
        float x = bar.barRect.left + bar.barRect.width() / (ColorSeekBar.COLORS.length - 1);
        // A single ACTION_DOWN at the bar's vertical middle is the whole touch; no move or up
        // follows.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        dialog.findViewById(R.id.iv_cool_fonts).performClick();
        // Row 1 is the second entry in the list the fonts button shows.
        row(dialog.findViewById(R.id.stickers_recycler_view), 1).performClick();
        dialog.findViewById(R.id.done_button).performClick();
        ShadowLooper.idleMainLooper(); // laid out, as on screen before the next tap
        return (StickerTextView) editor.rootLayout.getChildAt(editor.rootLayout.getChildCount() - 1);
    }

    /** Pixels of the image within 40 (sum of channel differences) of the colour. */
    private static int count(Bitmap image, int color) {
        // A pixel counts when its red, green and blue differences add to under 40, alpha ignored:
        // (250, 10, 5) against pure red differs by 5 + 10 + 5 = 20 and counts, while (200, 10, 10)
        // differs by 75 and does not.
        int n = 0;
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                int p = image.getPixel(x, y);
                if (Math.abs(Color.red(p) - Color.red(color)) + Math.abs(Color.green(p) - Color.green(color))
                        + Math.abs(Color.blue(p) - Color.blue(color)) < 40) {
                    n++;
                }
            }
        }
        return n;
    }

    /** Frame change: a bundled frame tapped in the frames panel goes over the photo. */
    @Test
    public void bundledFrameTapPutsItOverThePhoto() {
        Frames_Editing_Activity editor = open(TestSupport.picture());
        // Opened at frame 0, the editor shows frame_a1_1 before any tap, and image2 in the panel
        // switches it to frame_a2_1.
        assertTrue(shown(editor.frameOverlay).sameAs(art(R.drawable.frame_a1_1)));
        editor.loadFramesButton.performClick();
        assertEquals(View.VISIBLE, editor.popupScroll.getVisibility());
        editor.findViewById(R.id.image2).performClick();
        assertTrue(shown(editor.frameOverlay).sameAs(art(R.drawable.frame_a2_1)));
    }

    /** Frame download: a cut-off one keeps the badge and leaves no file; after the ad, CF8 comes from the CDN to Frames/CF8.png, is applied, its badge hides; next time it is read from disk. */
    @Test
    public void downloadedFrameIsAppliedAndThenReadFromDisk() throws Exception {
        Bitmap picture = TestSupport.picture();
        // Declared outside the try so the second editor can compare against the same file after
        // the server stops.
        File frame;
        Frames_Editing_Activity editor = open(picture);
        editor.loadFramesButton.performClick();
        View badge = editor.findViewById(R.id.image9_download);
        try (Closeable cutOff = TestSupport.cutOffCdn()) {
            editor.findViewById(R.id.image9).performClick();
            // Waits for whichever outcome comes first, a toast for failure or the badge hiding for
            // success, so the test ends either way.
            TestSupport.waitFor("a toast or the frame", () -> ShadowToast.shownToastCount() > 0 || badge.getVisibility() == View.GONE);
        }
        assertFalse("a cut-off download left CF8.png behind", new File(editor.framesDirPath + "/Frames/CF8.png").exists());
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("Connect to internet & apply this theme", ShadowToast.getTextOfLatestToast());
        CdnServer cdn = CdnServer.start();
        try {
            editor.findViewById(R.id.image9).performClick();
            // The badge hiding marks the download as done and applied.
            TestSupport.waitFor("the frame download", () -> badge.getVisibility() == View.GONE);
            frame = new File(editor.framesDirPath + "/Frames/CF8.png");
            // The file's bytes must equal the server's copy under Christmas2020/Frames.
            assertArrayEquals(Files.readAllBytes(Paths.get(System.getProperty("cdn.root"), "Christmas2020/Frames/CF8.png")),
                    Files.readAllBytes(frame.toPath()));
            assertTrue(shown(editor.frameOverlay).sameAs(load(frame)));
        } finally {
            cdn.stop();
        }
        // A new editor with the server stopped: the badge starts hidden because CF8.png exists,
        // and tapping image9 must apply the frame from that file.
        Frames_Editing_Activity again = open(picture);
        again.loadFramesButton.performClick();
        assertEquals(View.GONE, again.findViewById(R.id.image9_download).getVisibility());
        again.findViewById(R.id.image9).performClick();
        assertTrue("not applied from disk", shown(again.frameOverlay).sameAs(load(frame)));
    }

    /** Filter: the strip fills with filtered thumbnails and a tap shows the photo through that filter. */
    @Test
    public void filterStripFillsAndTapFiltersThePhoto() {
        Frames_Editing_Activity editor = open(TestSupport.picture());
        editor.loadEffectsButton.performClick();
        assertEquals(View.VISIBLE, editor.mRecyclerView.getVisibility());
        ImageView thumbnail = (ImageView) row(editor.mRecyclerView, 0);
        assertEquals(5, editor.mRecyclerView.getAdapter().getItemCount());
        int filtered = shown(thumbnail).getPixel(10, 10);
        // The thumbnail pixel differs from plain red, so the filter changed it.
        assertNotEquals(Color.RED, filtered);
        thumbnail.performClick();
        assertEquals(filtered, shown(editor.photoImage).getPixel(50, 50));
        // The picked bitmap still holds red where the shown photo is filtered, so filtering leaves
        // the picked bitmap unchanged.
        assertEquals(Color.RED, HomeActivity.pickedBitmap.getPixel(50, 50));
    }

    /** Sticker: one picked in the dialog is added to the canvas and recorded for the save. */
    @Test
    public void pickedStickerIsAddedToTheCanvas() {
        Frames_Editing_Activity editor = open(TestSupport.picture());
        StickerImageView sticker = addSticker(editor);
        assertTrue(shown(sticker.iv_main).sameAs(art(R.drawable.s0)));
        // stickerViews is static on the activity, so it is where the save finds stickers; the test
        // checks only that the new one is in it.
        assertTrue(Frames_Editing_Activity.stickerViews.contains(sticker));
    }

    /** Text: blank text is refused; typed text gets the touched colour and the picked font. */
    @Test
    public void textStickerTakesTextColourAndFont() {
        Frames_Editing_Activity editor = open(TestSupport.picture());
        editor.textButton.performClick();
        Dialog blank = ShadowDialog.getLatestDialog();
        ((EditText) blank.findViewById(R.id.etv_message)).setText("   ");
        // Three spaces count as blank: Done toasts, the dialog stays open and rootLayout gains no
        // child; the cross then closes it before the real text is added.
        int children = editor.rootLayout.getChildCount();
        blank.findViewById(R.id.done_button).performClick();
        assertEquals("Please enter text", ShadowToast.getTextOfLatestToast());
        assertTrue(blank.isShowing());
        assertEquals(children, editor.rootLayout.getChildCount());
        blank.findViewById(R.id.iv_cross).performClick();

        StickerTextView text = addText(editor, "Merry");
        TextView words = text.tv_main;
        assertEquals("Merry", words.getText().toString());
        assertEquals(Color.RED, words.getCurrentTextColor());
        assertNotNull(editor.selectedTypeface);
        // The text's typeface is the very instance the editor recorded as selected.
        assertSame(editor.selectedTypeface, words.getTypeface());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Save: photo, frame and stickers go to SavedFiles without any sticker's handles; then ViewActivity with ss. */
    @Test
    public void saveWritesCanvasWithoutHandlesAndOpensViewActivity() throws Exception {
        Frames_Editing_Activity editor = open(TestSupport.picture());
        StickerImageView sticker = addSticker(editor);
        StickerTextView text = addText(editor, "Merry");
        // Handles are visible on the newly added text sticker before saving.
        assertEquals(View.VISIBLE, text.iv_scale.getVisibility());
        editor.saveButton.performClick();
        assertNotNull("nothing saved", editor.savedImagePath);
        File saved = new File(editor.savedImagePath);
        assertEquals(new File(editor.savedFilesPath), saved.getParentFile());
        Bitmap image = load(saved);
        assertEquals(editor.rootLayout.getWidth(), image.getWidth());
        // More than 500 pixels near each colour show that the photo, frame and sticker all reached
        // the saved image.
        assertTrue("photo", count(image, Color.BLUE) > 500);
        assertTrue("frame", count(image, Color.rgb(179, 36, 54)) > 500);
        assertTrue("sticker", count(image, Color.rgb(204, 116, 31)) > 500);
        // No pixel near the handle colour may appear, and the image sticker's scale handle is
        // still invisible after the save.
        assertEquals("handles in the saved image", 0, count(image, Color.rgb(46, 125, 50)));
        assertEquals(View.INVISIBLE, sticker.iv_scale.getVisibility());
        // ViewActivity is started after the click returns, so the test waits for it to be queued
        // before taking it.
        TestSupport.waitFor("ViewActivity", () -> shadowOf(editor).peekNextStartedActivity() != null);
        ViewActivity view = TestSupport.next(editor, ViewActivity.class);
        assertEquals(saved.getPath(), view.getIntent().getStringExtra("ss"));
    }

    /** Share: the canvas is written and offered in a chooser as a FileProvider content Uri. */
    @Test
    public void shareOffersTheCapturedCanvasThroughFileProvider() throws Exception {
        Frames_Editing_Activity editor = open(TestSupport.picture());
        editor.shareButton.performClick();
        Uri uri = TestSupport.sharedUri(editor);
        File file = new File(editor.savedImagePath);
        // The shared Uri names the same file Share wrote into savedImagePath.
        assertEquals(file.getName(), uri.getLastPathSegment());
        // Reading through the ContentResolver shows the Uri resolves to the written image, whose
        // height equals the canvas height.
        Bitmap image = BitmapFactory.decodeStream(editor.getContentResolver().openInputStream(uri));
        assertEquals(editor.rootLayout.getHeight(), image.getHeight());
    }

    /** No picture: every tool only toasts "Please Select Image". */
    @Test
    public void toolsWithoutPictureAskForOne() {
        Frames_Editing_Activity editor = open(null);
        View[] tools = {editor.loadFramesButton, editor.secondFramesButton, editor.loadEffectsButton,
                editor.textButton, editor.stickerButton, editor.shareButton, editor.saveButton};
        for (View tool : tools) {
            // Cleared before each tool so every one must raise its own toast.
            ShadowToast.reset();
            tool.performClick();
            assertEquals("Please Select Image", ShadowToast.getTextOfLatestToast());
        }
        // None of the tools opened a panel, a dialog, a file or a screen.
        assertEquals(View.GONE, editor.popupScroll.getVisibility());
        assertEquals(View.GONE, editor.mRecyclerView.getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(editor.savedImagePath);
        assertNull(shadowOf(editor).getNextStartedActivity());
    }
}
