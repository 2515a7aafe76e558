package com.jalsanex.merry.santa.frames.eraser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Photo layer of the eraser. Modes: 0 view only, 1 manual erase, 2 auto erase, 4 restore,
 * 5 the tinted layer, shown as set. Edits go to a mutable copy of the photo; each finished
 * stroke or tap keeps a snapshot, which undo and redo step through.
 */
public class DrawingView extends ImageView {

    private static final int MAX_STATES = 10;

    private Bitmap original, working;
    private Canvas workCanvas;
    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint restorePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint copyPaint = new Paint();
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArrayList<Bitmap> states = new ArrayList<>();
    private int stateIndex = -1;

    private boolean touchClear, touching, edited;
    private int mode, radius = 28, offset, threshold = 30;
    private float touchX, touchY, lastX, lastY;

    public DrawingView(Context context) {
        super(context);
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        restorePaint.setStrokeCap(Paint.Cap.ROUND);
        copyPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        pointerPaint.setStyle(Paint.Style.STROKE);
        pointerPaint.setStrokeWidth(3);
        pointerPaint.setColor(Color.RED);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        original = bm.copy(Bitmap.Config.ARGB_8888, false);
        working = bm.copy(Bitmap.Config.ARGB_8888, true);
        // Shown at its pixel size, so view and bitmap coordinates differ only by the image matrix.
        working.setDensity(Bitmap.DENSITY_NONE);
        workCanvas = new Canvas(working);
        restorePaint.setShader(new BitmapShader(original, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        for (Bitmap state : states) {
            state.recycle();
        }
        states.clear();
        states.add(working.copy(Bitmap.Config.ARGB_8888, false));
        stateIndex = 0;
        super.setImageBitmap(working);
    }

    public void enableTouchClear(boolean enable) {
        touchClear = enable;
    }

    public void setMode(int mode) {
        this.mode = mode;
        touching = false;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getOffset() {
        return offset;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public void undoChange() {
        if (stateIndex > 0) {
            loadState(--stateIndex);
        }
    }

    public void redoChange() {
        if (stateIndex < states.size() - 1) {
            loadState(++stateIndex);
        }
    }

    /**
     * Modes 1 and 4 edit along the finger's path, 2 clears on lifting the finger; all work
     * `offset` px above the finger, where the pointer circle is drawn.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchClear || working == null || (mode != 1 && mode != 2 && mode != 4)) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        touchX = event.getX();
        touchY = event.getY();
        float[] p = toBitmap(touchX, touchY - offset);
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
            edited = mode != 2;
            if (edited) {
                workCanvas.drawCircle(p[0], p[1], p[2], brush(p[2], Paint.Style.FILL));
            }
        } else if (touching && (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP)) {
            if (mode != 2) {
                workCanvas.drawLine(lastX, lastY, p[0], p[1], brush(p[2], Paint.Style.STROKE));
            } else if (action == MotionEvent.ACTION_UP) {
                edited = floodClear((int) p[0], (int) p[1]);
            }
        }
        if (touching && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            touching = false;
            if (edited) {
                saveState();
            }
        }
        lastX = p[0];
        lastY = p[1];
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The pointer goes on screen only, never into the edited bitmap.
        if (touching) {
            canvas.drawCircle(touchX, touchY - offset, mode == 2 ? 12 : radius, pointerPaint);
        }
    }

    /**
     * View point to bitmap point, plus the radius in bitmap pixels.
     */
    private float[] toBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        float[] p = {x - getPaddingLeft(), y - getPaddingTop()};
        inverse.mapPoints(p);
        return new float[]{p[0], p[1], inverse.mapRadius(radius)};
    }

    private Paint brush(float r, Paint.Style style) {
        Paint paint = mode == 1 ? erasePaint : restorePaint;
        paint.setStyle(style);
        paint.setStrokeWidth(r * 2);
        return paint;
    }

    /**
     * Clears the 4-connected pixels whose red, green and blue each differ from the touched
     * pixel's by at most `threshold` (0-255). A transparent start pixel clears nothing.
     */
    private boolean floodClear(int x, int y) {
        int w = working.getWidth(), h = working.getHeight();
        if (x < 0 || y < 0 || x >= w || y >= h) {
            return false;
        }
        int[] px = new int[w * h];
        working.getPixels(px, 0, w, 0, 0, w, h);
        int seed = px[y * w + x];
        if (Color.alpha(seed) == 0) {
            return false;
        }
        // A pixel is cleared when pushed, so it is pushed at most once.
        int[] stack = new int[w * h];
        int top = 0;
        stack[top++] = y * w + x;
        px[y * w + x] = 0;
        while (top > 0) {
            int i = stack[--top];
            int cx = i % w;
            if (cx > 0 && near(px[i - 1], seed)) {
                px[i - 1] = 0;
                stack[top++] = i - 1;
            }
            if (cx < w - 1 && near(px[i + 1], seed)) {
                px[i + 1] = 0;
                stack[top++] = i + 1;
            }
            if (i >= w && near(px[i - w], seed)) {
                px[i - w] = 0;
                stack[top++] = i - w;
            }
            if (i + w < w * h && near(px[i + w], seed)) {
                px[i + w] = 0;
                stack[top++] = i + w;
            }
        }
        working.setPixels(px, 0, w, 0, 0, w, h);
        return true;
    }

    private boolean near(int c, int seed) {
        return Color.alpha(c) != 0
                && Math.abs(Color.red(c) - Color.red(seed)) <= threshold
                && Math.abs(Color.green(c) - Color.green(seed)) <= threshold
                && Math.abs(Color.blue(c) - Color.blue(seed)) <= threshold;
    }

    /**
     * Keeps the edited bitmap as the newest state; an edit after undo drops the redo states.
     */
    private void saveState() {
        while (states.size() > stateIndex + 1) {
            states.remove(states.size() - 1).recycle();
        }
        states.add(working.copy(Bitmap.Config.ARGB_8888, false));
        if (states.size() > MAX_STATES) {
            states.remove(0).recycle();
        }
        stateIndex = states.size() - 1;
    }

    private void loadState(int index) {
        workCanvas.drawBitmap(states.get(index), 0, 0, copyPaint);
        invalidate();
    }
}
