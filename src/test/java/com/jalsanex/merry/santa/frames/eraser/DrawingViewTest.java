/*
 * Drives DrawingView with synthetic touch events on a 200x200 view showing TestSupport's picture
 * (red where x < 100, blue elsewhere), then reads the view's drawable to see which pixels turned
 * transparent. Each test sets a mode first: 1 manual erase, 2 auto erase, 4 restore. The view
 * helper fixes radius 10 and offset 30, so the pixels each test expects can be worked out from the
 * stroke coordinates.
 */
package com.jalsanex.merry.santa.frames.eraser;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

import com.jalsanex.merry.santa.frames.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingViewTest {

    /**
     * Erased pixels read back as fully transparent, 0x00000000.
     */
    private static final int CLEAR = Color.TRANSPARENT;

    /** Manual erase (mode 1) clears along the stroke, offset px above the finger, not under it; view-only mode and disabled touch edit nothing. */
    @Test
    public void manualEraseClearsAlongStrokeAboveFinger() {
        Bitmap picture = TestSupport.picture();
        DrawingView dv = view(picture);
        // A stroke in mode 0 and one in mode 1 with touch clear off both run along y 80; the
        // single red check at (60,50) covers both.
        dv.setMode(0);
        stroke(dv, 20, 180, 80);
        dv.setMode(1);
        dv.enableTouchClear(false);
        stroke(dv, 20, 180, 80);
        assertEquals(Color.RED, pixel(dv, 60, 50));
        dv.enableTouchClear(true);
        // With offset 30, a stroke along y 80 erases along y 50 (80 - 30), and radius 10 widens
        // it.
        stroke(dv, 20, 180, 80);
        assertEquals(CLEAR, pixel(dv, 60, 50));
        assertEquals(CLEAR, pixel(dv, 150, 50));
        // (60,80) under the finger stays red; (60,35) and (150,65) are 15 px from the erased line,
        // outside radius 10.
        assertEquals(Color.RED, pixel(dv, 60, 80));
        assertEquals(Color.RED, pixel(dv, 60, 35));
        assertEquals(Color.BLUE, pixel(dv, 150, 65));
        // The source bitmap stays red, so edits land in the view's own bitmap, not the one passed
        // in.
        assertEquals(Color.RED, picture.getPixel(60, 50));
    }

    /** Auto erase (mode 2) clears the connected area within the threshold of the touched colour; other colours and unconnected islands stay. */
    @Test
    public void autoEraseClearsConnectedAreaWithinThreshold() {
        Bitmap picture = TestSupport.picture();
        // A near-red band at x 40 to 59, each channel 20 from pure red, is within threshold 30 and
        // touches the red half, so it is expected to clear.
        fill(picture, 40, 60, 0, 200, Color.rgb(235, 20, 20));
        // The (180,0,0) band at x 0 to 9 differs by 75 in red, beyond the threshold, so it must
        // stay.
        fill(picture, 0, 10, 0, 200, Color.rgb(180, 0, 0));
        // A pure red 10x10 square inside the blue half has the touched colour but no connection to
        // the red half, so it must stay.
        fill(picture, 150, 160, 150, 160, Color.RED);
        DrawingView dv = view(picture);
        dv.setThreshold(30);
        dv.setMode(2);
        touch(dv, MotionEvent.ACTION_DOWN, 80, 130);
        touch(dv, MotionEvent.ACTION_UP, 80, 130);
        assertEquals(CLEAR, pixel(dv, 80, 100));
        assertEquals(CLEAR, pixel(dv, 20, 190));
        // (50,10) lies in the near-red band, so the fill is expected to spread across colours
        // within the threshold.
        assertEquals(CLEAR, pixel(dv, 50, 10));
        assertEquals(Color.rgb(180, 0, 0), pixel(dv, 5, 100));
        assertEquals(Color.BLUE, pixel(dv, 120, 100));
        assertEquals(Color.RED, pixel(dv, 155, 155));
    }

    /** Restore (mode 4) paints erased pixels back; undo/redo step through the edits; an edit after undo drops the redo tail. */
    @Test
    public void restoreAndUndoRedo() {
        DrawingView dv = view(TestSupport.picture());
        dv.setMode(1);
        // Erases along y 50 (80 - 30) for x 20 to 80, clearing (50,50).
        stroke(dv, 20, 80, 80);
        assertEquals(CLEAR, pixel(dv, 50, 50));
        dv.setMode(4);
        // A wider restore stroke over the same line paints (50,50) back to red.
        stroke(dv, 10, 90, 80);
        assertEquals(Color.RED, pixel(dv, 50, 50));

        dv.undoChange();
        assertEquals(CLEAR, pixel(dv, 50, 50));
        // The second undo reverts the erase; the third finds no history left and must change
        // nothing.
        dv.undoChange();
        dv.undoChange();
        assertEquals(Color.RED, pixel(dv, 50, 50));
        dv.redoChange();
        assertEquals(CLEAR, pixel(dv, 50, 50));
        // Likewise the two redos reapply erase and then restore, and the third has nothing left.
        dv.redoChange();
        dv.redoChange();
        assertEquals(Color.RED, pixel(dv, 50, 50));

        // Undoing the restore leaves (50,50) clear; the new erase along y 150 (180 - 30) then
        // drops the restore from the redo history.
        dv.undoChange();
        dv.setMode(1);
        stroke(dv, 120, 180, 180);
        assertEquals(CLEAR, pixel(dv, 150, 150));
        dv.undoChange();
        assertEquals(CLEAR, pixel(dv, 50, 50));
        assertEquals(Color.BLUE, pixel(dv, 150, 150));
        // Only the new erase is redoable, so the second redo finds nothing and (50,50) is never
        // restored.
        dv.redoChange();
        dv.redoChange();
        assertEquals(CLEAR, pixel(dv, 150, 150));
        assertEquals(CLEAR, pixel(dv, 50, 50));
    }

    /** A 200x200 view showing the picture at its size, radius 10, offset 30. */
    private static DrawingView view(Bitmap picture) {
        DrawingView dv = new DrawingView(RuntimeEnvironment.getApplication());
        dv.setImageBitmap(picture);
        // An exact 200 px size matches the bitmap, so in these tests touch coordinates line up
        // with bitmap pixels.
        int spec = View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY);
        dv.measure(spec, spec);
        dv.layout(0, 0, 200, 200);
        dv.enableTouchClear(true);
        dv.setRadius(10);
        dv.setOffset(30);
        return dv;
    }

    private static int pixel(DrawingView dv, int x, int y) {
        // Reads the view's drawable, since edits leave the source bitmap unchanged.
        return ((BitmapDrawable) dv.getDrawable()).getBitmap().getPixel(x, y);
    }

    private static void fill(Bitmap bitmap, int left, int right, int top, int bottom, int color) {
        for (int x = left; x < right; x++) {
            for (int y = top; y < bottom; y++) {
                bitmap.setPixel(x, y, color);
            }
        }
    }

    /**
     * Down, one move at the midpoint, then up, at a fixed y: a horizontal stroke from fromX to
     * toX.
     */
    private static void stroke(View view, float fromX, float toX, float y) {
        touch(view, MotionEvent.ACTION_DOWN, fromX, y);
        touch(view, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y);
        touch(view, MotionEvent.ACTION_UP, toX, y);
    }

    private static void touch(View view, int action, float x, float y) {
        // Event times and meta state are 0; recycle returns the event to the pool once it is
        // dispatched.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
