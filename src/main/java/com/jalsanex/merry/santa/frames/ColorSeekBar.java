/*
 * Draws the eight COLORS as a linear gradient on a bar inset from both ends. colorAt repeats the
 * gradient's blending in code, so the colour picked from a position matches the colour drawn
 * there. A touch turns x into fraction and then into color. setColor goes the other way, sampling
 * the strip and keeping the closest point. onDraw reads fraction and color, which both paths
 * write.
 */
package com.jalsanex.merry.santa.frames;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal strip of colours. A touch picks the colour under the finger, computed from x, and
 * tells the listener; a ring marks the picked place.
 */
public class ColorSeekBar extends View {
    /**
     * The stops are evenly spaced: seven segments, each one seventh of the bar.
     */
    public static final int[] COLORS = new int[]{Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.WHITE};

    public final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF barRect = new RectF();
    /**
     * Black at fraction 0, so the initial colour and ring position agree.
     */
    public int color = COLORS[0];
    /**
     * Place of the colour along the strip, 0 at its left end and 1 at its right.
     */
    public float fraction = 0f;
    public OnColorChangeListener onColorChangeListener;

    public ColorSeekBar(Context context) {
        super(context);
    }

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnColorChangeListener {
        void onColorChangeListener(int color);
    }

    public void setOnColorChangeListener(OnColorChangeListener onColorChangeListener) {
        this.onColorChangeListener = onColorChangeListener;
    }

    public int getColor() {
        return color;
    }

    /**
     * Takes the colour as it is and moves the ring to the nearest colour on the strip.
     */
    public void setColor(int color) {
        this.color = color;
        int best = Integer.MAX_VALUE;
        // 701 samples at steps of 1/700, which is 100 per segment. Because of the strict
        // less-than, ties keep the leftmost sample. setColor(Color.WHITE) reaches distance 0 only
        // at i = 700, so fraction becomes 1. Pure red is hit exactly at i = 100.
        for (int i = 0; i <= 700; i++) {
            int c = colorAt(i / 700f);
            // Only red, green and blue count in the distance; alpha is ignored.
            int dr = Color.red(c) - Color.red(color), dg = Color.green(c) - Color.green(color), db = Color.blue(c) - Color.blue(color);
            int distance = dr * dr + dg * dg + db * db;
            if (distance < best) {
                best = distance;
                fraction = i / 700f;
            }
        }
        invalidate();
    }

    /**
     * The strip's colour at fraction f, blended linearly between its neighbouring stops as the
     * drawn gradient is.
     */
    public static int colorAt(float f) {
        // The clamped fraction is scaled by 7. For f = 0.5, position is 3.5, so index 3 (green)
        // and t 0.5 toward cyan give rgb(0, 255, 128).
        float position = Math.max(0f, Math.min(1f, f)) * (COLORS.length - 1);
        // The cap keeps f = 1 inside the array: position 7 becomes index 6 with t = 1, which gives
        // white.
        int index = Math.min((int) position, COLORS.length - 2);
        float t = position - index;
        int from = COLORS[index], to = COLORS[index + 1];
        return Color.rgb(Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * t),
                Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * t),
                Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default height is 32dp, for example 64 px at density 2, unless the height spec
        // forces another size.
        int height = resolveSize((int) (32 * getResources().getDisplayMetrics().density), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float radius = h / 2f;
        // The bar is inset by half the view height on each side so the ring fits at both ends, and
        // it fills the middle third vertically; with h = 64 it runs from y 21.3 to 42.7. The
        // gradient is rebuilt here because its ends depend on the bar.
        barRect.set(getPaddingLeft() + radius, h / 3f, w - getPaddingRight() - radius, h * 2 / 3f);
        barPaint.setShader(new LinearGradient(barRect.left, 0, barRect.right, 0, COLORS, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRoundRect(barRect, barRect.height() / 2, barRect.height() / 2, barPaint);
        float x = barRect.left + fraction * barRect.width();
        // The ring radius is half the view height minus 2 px, so the 3 px grey stroke stays mostly
        // inside the view.
        float radius = getHeight() / 2f - 2;
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setColor(color);
        canvas.drawCircle(x, getHeight() / 2f, radius, thumbPaint);
        thumbPaint.setStyle(Paint.Style.STROKE);
        thumbPaint.setStrokeWidth(3);
        thumbPaint.setColor(Color.GRAY);
        canvas.drawCircle(x, getHeight() / 2f, radius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // A parent scroller must not take over while the finger slides along the strip.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // Zero width, before the first layout, gives fraction 0. Otherwise x is clamped to the
            // bar; with left 32 and width 200, x 132 gives 0.5.
            fraction = barRect.width() > 0 ? Math.max(0f, Math.min(1f, (event.getX() - barRect.left) / barRect.width())) : 0f;
            color = colorAt(fraction);
            invalidate();
            if (onColorChangeListener != null) {
                onColorChangeListener.onColorChangeListener(color);
            }
        }
        // Consuming every event keeps MOVE events coming after DOWN; on UP the last picked colour
        // stays.
        return true;
    }
}
