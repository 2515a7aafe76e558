/*
 * Covers EraseActivityNew in two ways. An end-to-end trip goes from Background_Editing_Activity
 * into the eraser and back, checking the bitmap handed over in the static field
 * Background_Editing_Activity.bmp and the extras of the return intent. A table of sizes checks the
 * static resizeBitmap against a box 300 wide by 500 high. The round trip builds each screen from
 * the previous screen's started intent with TestSupport.next, so pos and suit must survive both
 * directions.
 */
package com.jalsanex.merry.santa.frames.eraser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

import com.jalsanex.merry.santa.frames.Background_Editing_Activity;
import com.jalsanex.merry.santa.frames.HomeActivity;
import com.jalsanex.merry.santa.frames.R;
import com.jalsanex.merry.santa.frames.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EraseActivityNewTest {

    /** Eraser from the suit editor: a manual stroke then Save hands the erased picture, suit drawn in, and the same suit back to the suit editor. */
    @Test
    public void manualStrokeSavedBackToSuitEditor() {
        // Set before the editor is built, because its setup callbacks run immediately.
        HomeActivity.pickedBitmap = TestSupport.picture();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Background_Editing_Activity.class)
                .putExtra("pos", 5).putExtra("suit", 2);
        Background_Editing_Activity editor = Robolectric.buildActivity(Background_Editing_Activity.class, intent).setup().get();
        editor.eraseButton.performClick();
        // Erase must carry pos 5 and suit 2 over as backgroundIndex and suitIndex.
        EraseActivityNew eraser = TestSupport.next(editor, EraseActivityNew.class);
        assertEquals(5, eraser.backgroundIndex);
        assertEquals(2, eraser.suitIndex);
        // Runs the tasks the screens posted during setup, so before is captured only after they
        // have run.
        ShadowLooper.idleMainLooper();
        Bitmap before = Background_Editing_Activity.bmp;

        eraser.iv_Manual.performClick();
        DrawingView dv = eraser.dv;
        // Touches go offset px lower, so the erased line falls on y 20 of the picture.
        float y = 20 + dv.getOffset();
        touch(dv, MotionEvent.ACTION_DOWN, 10, y);
        touch(dv, MotionEvent.ACTION_MOVE, 100, y);
        touch(dv, MotionEvent.ACTION_UP, 150, y);
        eraser.iv_save.performClick();
        // The result of save is awaited by polling the looper until the eraser starts its next
        // screen.
        TestSupport.waitFor("the suit editor", () -> shadowOf(eraser).peekNextStartedActivity() != null);

        Bitmap after = Background_Editing_Activity.bmp;
        assertNotNull(after);
        // A new bitmap object must be published, not the one captured before.
        assertNotSame(before, after);
        // The output is as wide as mainRelParent.
        assertEquals(eraser.mainRelParent.getWidth(), after.getWidth());
        // (80,20) lies on the erased line, so its alpha is 0; (20,80) is off the line and stays
        // red.
        assertEquals(0, Color.alpha(after.getPixel(80, 20)));
        assertEquals(Color.RED, after.getPixel(20, 80));
        Bitmap suit = BitmapFactory.decodeResource(eraser.getResources(), R.drawable.suit3);
        // A point at the centre and 90% of the way down the suit bitmap (suit 2 is
        // R.drawable.suit3 here) is mapped through frameImage's image matrix; the output pixel at
        // that spot must equal the suit's pixel, so the suit was drawn in.
        float[] p = {suit.getWidth() / 2f, suit.getHeight() * 0.9f};
        eraser.frameImage.getImageMatrix().mapPoints(p);
        assertEquals(suit.getPixel(suit.getWidth() / 2, suit.getHeight() * 9 / 10), after.getPixel((int) p[0], (int) p[1]));

        Intent back = shadowOf(eraser).getNextStartedActivity();
        assertEquals(Background_Editing_Activity.class.getName(), back.getComponent().getClassName());
        // The return intent sets erase_activity and repeats pos and suit.
        assertTrue(back.getBooleanExtra("erase_activity", false));
        assertEquals(5, back.getIntExtra("pos", -1));
        assertEquals(2, back.getIntExtra("suit", -1));
        assertTrue(eraser.isFinishing());
        Background_Editing_Activity shown = Robolectric.buildActivity(Background_Editing_Activity.class, back).setup().get();
        // When erase_activity is set, the suit image is hidden and photoImage shows the very
        // bitmap held in bmp.
        assertEquals(View.GONE, shown.suitImage.getVisibility());
        assertSame(after, ((BitmapDrawable) shown.photoImage.getDrawable()).getBitmap());
        shown.eraseButton.performClick();
        // Erasing again from the returned editor keeps suit 2.
        assertEquals(2, TestSupport.next(shown, EraseActivityNew.class).suitIndex);
    }

    /** resizeBitmap: shrinks to the box (width first, then height), enlarges a fitting picture to the width (to the height when taller than 3:2), keeps the ratio, and keeps a picture it cannot scale. */
    @Test
    public void resizeBitmapBounds() {
        // 600x300 is wider than 300, so it scales to width 300, height 150.
        assertResized(600, 300, 300, 150);
        // 400x1000 at width 300 would be 750 tall, over 500, so the height limit gives 200x500.
        assertResized(400, 1000, 200, 500);
        // 200x1000 fits the width, but its height 1000 exceeds 500, so it halves twice to 100x500.
        assertResized(200, 1000, 100, 500);
        // 100x100 fits and is enlarged to width 300, giving 300x300.
        assertResized(100, 100, 300, 300);
        // 120x160 at width 300 is 400 tall, within 500, so the result is 300x400.
        assertResized(120, 160, 300, 400);
        // 100x250 at width 300 would be 750 tall, so it is enlarged to height 500 instead, giving
        // 200x500.
        assertResized(100, 250, 200, 500);
        Bitmap thin = Bitmap.createBitmap(1, 1000, Bitmap.Config.ARGB_8888);
        // At height 500 this picture would be 0.5 px wide, and the same object is expected back.
        assertSame(thin, EraseActivityNew.resizeBitmap(thin, 300, 500));
    }

    private static void assertResized(int width, int height, int expectedWidth, int expectedHeight) {
        // Each case starts from a blank ARGB_8888 bitmap; the message names the input size.
        Bitmap out = EraseActivityNew.resizeBitmap(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888), 300, 500);
        assertEquals(width + "x" + height, expectedWidth + "x" + expectedHeight, out.getWidth() + "x" + out.getHeight());
    }

    private static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
