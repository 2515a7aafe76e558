package com.jalsanex.merry.santa.frames.eraser;

import android.view.MotionEvent;
import android.view.View;

/**
 * One finger moves the view it is set on; two fingers also scale it by their distance ratio and
 * rotate it by their angle change. Points are taken in the parent's frame (through the view's
 * matrix), so the view's own movement does not feed back into the gesture.
 */
public class MultiTouchListener implements View.OnTouchListener {

    private float lastX, lastY, lastDist, lastAngle;
    private int lastCount;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getActionMasked();
        int lifted = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float[] pts = new float[4];
        int n = 0;
        for (int i = 0; i < event.getPointerCount() && n < 2; i++) {
            if (i != lifted) {
                pts[n * 2] = event.getX(i);
                pts[n * 2 + 1] = event.getY(i);
                n++;
            }
        }
        view.getMatrix().mapPoints(pts);
        float x = n == 2 ? (pts[0] + pts[2]) / 2 : pts[0];
        float y = n == 2 ? (pts[1] + pts[3]) / 2 : pts[1];
        float dist = n == 2 ? (float) Math.hypot(pts[2] - pts[0], pts[3] - pts[1]) : 0;
        float angle = n == 2 ? (float) Math.toDegrees(Math.atan2(pts[3] - pts[1], pts[2] - pts[0])) : 0;
        if (action == MotionEvent.ACTION_MOVE && n == lastCount) {
            view.setTranslationX(view.getTranslationX() + x - lastX);
            view.setTranslationY(view.getTranslationY() + y - lastY);
            if (n == 2 && dist > 0 && lastDist > 0) {
                float scale = view.getScaleX() * dist / lastDist;
                view.setScaleX(scale);
                view.setScaleY(scale);
                view.setRotation(view.getRotation() + angle - lastAngle);
            }
        }
        lastX = x;
        lastY = y;
        lastDist = dist;
        lastAngle = angle;
        lastCount = n;
        return true;
    }
}
