/*
 * Sticker that wraps a subclass-supplied main view with a border and four corner controls inside a
 * FrameLayout. A single touch listener tells the sticker body from the bottom-right handle by view
 * tag: dragging the body moves the sticker, and dragging the handle resizes and rotates it around
 * a centre captured on touch-down. The drag, scale and centre fields are shared state that each
 * ACTION_DOWN resets before the following moves use it. init runs from every constructor and calls
 * getMainView while the superclass is still being built, so subclass fields are not yet
 * initialised at that point. Delete and close remove the sticker from its parent, flip mirrors the
 * main view and hides the controls, and a tap on the sticker shows them again.
 */
package com.jalsanex.merry.santa.frames.sticker;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jalsanex.merry.santa.frames.R;

public abstract class StickerView extends FrameLayout {
    public static final String TAG = "com.example.stickerView";

    /**
     * Sizes in dp are turned into pixels with convertDpToPixel. Each control is BUTTON_SIZE_DP
     * square, and the sticker starts as a SELF_SIZE_DP square.
     */
    public static final int BUTTON_SIZE_DP = 30;
    public static final int SELF_SIZE_DP = 100;

    public ImageView iv_scale, iv_delete, iv_close,iv_flip;
    public BorderView iv_border;

    /**
     * -1 marks a value not yet captured. These are written on the scale handle's ACTION_DOWN.
     */
    public float this_orgX = -1, this_orgY = -1;

    /**
     * Last handle touch point in raw screen coordinates. It is advanced after every move, so each
     * step is measured from the previous event rather than from touch-down.
     */
    public float scale_orgX = -1, scale_orgY = -1;
    public double scale_orgWidth = -1, scale_orgHeight = -1;

    public float rotate_orgX = -1, rotate_orgY = -1;
    public float rotate_newX = -1, rotate_newY = -1;

    public float move_orgX = -1, move_orgY = -1;

    /**
     * Estimated sticker centre in raw screen coordinates, fixed on the handle's ACTION_DOWN and
     * used for both scaling and rotation.
     */
    public double centerX, centerY;

    public String ownerId;

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public OnClickListener showControlsListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            setControlItemsHidden(false);
        }
    };


    public OnTouchListener mTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Dispatch is by tag. Only this sticker ("DraggableViewGroup") and iv_scale
            // ("iv_scale") register this listener, and init sets both tags, so getTag is not null
            // here.
            if (v.getTag().equals("DraggableViewGroup")) {
                float x, y;

                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:

                        Log.v(TAG, "sticker view action down");
                        // Raw screen coordinates are used because the view itself moves;
                        // coordinates relative to the view would shift with every setX and setY.
                        move_orgX = event.getRawX();
                        move_orgY = event.getRawY();


                        break;

                    case MotionEvent.ACTION_MOVE:

                        Log.v(TAG, "sticker view action move");
                        x = event.getRawX();
                        y = event.getRawY();
                        // Example: down at (100,200) then move to (110,195) shifts the sticker by
                        // (+10,−5). The origin is then reset to (110,195), so the next move is
                        // relative to that point.
                        float deltaX = x - move_orgX;
                        float deltaY = y - move_orgY;

                        StickerView.this.setX(StickerView.this.getX() + deltaX);
                        StickerView.this.setY(StickerView.this.getY() + deltaY);


                        move_orgX = event.getRawX();
                        move_orgY = event.getRawY();


                        break;

                    case MotionEvent.ACTION_UP:

                        Log.v(TAG, "sticker view action up");
                        break;
                    default:
                        break;
                }
                // Returning false lets the view's own touch handling run, so a tap still reaches
                // showControlsListener.
                return false;
            }


            else if (v.getTag().equals("iv_scale")) {

                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        Log.v(TAG, "iv_scale action down");
                        this_orgX = StickerView.this.getX();
                        this_orgY = StickerView.this.getY();

                        scale_orgX = event.getRawX();
                        scale_orgY = event.getRawY();
                        scale_orgWidth = StickerView.this.getLayoutParams().width;
                        scale_orgHeight = StickerView.this.getLayoutParams().height;

                        rotate_orgX = event.getRawX();
                        rotate_orgY = event.getRawY();

                        // Horizontal centre is the sticker x plus the parent x plus half the
                        // sticker width.
                        centerX = StickerView.this.getX() + ((View) StickerView.this.getParent()).getX() + StickerView.this.getWidth() / 2f;

                        // the vertical centre is offset by the status bar height, if the system defines one
                        centerY = 0;
                        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                        if (resourceId > 0) {
                            centerY = getResources().getDimensionPixelSize(resourceId);
                        }
                        centerY = ((View) StickerView.this.getParent()).getY() + StickerView.this.getY() + centerY + StickerView.this.getHeight() / 2f;

                        break;

                    case MotionEvent.ACTION_MOVE:

                        Log.v(TAG, "iv_scale action move");

                        rotate_newX = event.getRawX();
                        rotate_newY = event.getRawY();

                        // angle_1 is the direction of the latest finger step, and angle_2 is the
                        // direction from the centre to the previous touch point. Their difference
                        // tells whether the finger moved along the radius.
                        double angle_1 = Math.atan2(event.getRawY() - scale_orgY, event.getRawX() - scale_orgX);
                        double angle_2 = Math.atan2(scale_orgY - centerY, scale_orgX - centerX);

                        double angle_diff = Math.abs(angle_1 - angle_2) * 180 / Math.PI;
                        // atan2 differences span 0 to 360 degrees; 350 is the same direction as 10.
                        if (angle_diff > 180) angle_diff = 360 - angle_diff;
                        Log.v(TAG, "angle_diff: " + angle_diff);
                        double halfDiagonalLength = getLength(centerX, centerY, scale_orgX, scale_orgY);
                        double movedBigger = getLength(centerX, centerY, event.getRawX(), event.getRawY());

                        int selfSizePx = StickerView.convertDpToPixel(SELF_SIZE_DP, StickerView.this.getContext());
                        // The sticker grows only when the finger ends farther from the centre than
                        // the previous point and the step lies within 25° of the radial line, in
                        // either direction. Example: centre (200,400), previous (260,460), now
                        // (270,468). The distance rises from 84.9 to 97.6, the angles are 38.7°
                        // and 45° (6.3° apart), so width and height each grow by max(10,8)=10 px.
                        if (movedBigger > halfDiagonalLength && (angle_diff < 25 || Math.abs(angle_diff - 180) < 25)) {

                            double movedstep = Math.round(Math.max((double) Math.abs(event.getRawX() - scale_orgX),
                                    (double) Math.abs(event.getRawY() - scale_orgY)));

                            // The layout params are changed in place; requestLayout at the end of
                            // the move applies them.
                            StickerView.this.getLayoutParams().width += movedstep;
                            StickerView.this.getLayoutParams().height += movedstep;
                            StickerView.this.onScaleChanged(true);
                        } else if (movedBigger < halfDiagonalLength && (angle_diff < 25 || Math.abs(angle_diff - 180) < 25) && StickerView.this.getLayoutParams().width > (selfSizePx / 2) && StickerView.this.getLayoutParams().height > (selfSizePx / 2)) {
                            double movedstep = Math.round(Math.max((double) Math.abs(event.getRawX() - scale_orgX),
                                    (double) Math.abs(event.getRawY() - scale_orgY)));

                            StickerView.this.getLayoutParams().width -= movedstep;
                            StickerView.this.getLayoutParams().height -= movedstep;
                            StickerView.this.onScaleChanged(false);
                        }

                        // Rotation points the bottom-right handle at the finger. A finger directly
                        // down-right of the centre gives atan2 = 45°, so the rotation is 0. A
                        // finger straight below gives 90°, so the rotation is 45°.
                        double degree_1 = Math.atan2(event.getRawY() - centerY, event.getRawX() - centerX) * 180 / Math.PI;
                        Log.v(TAG, "log angle: " + degree_1);
                        StickerView.this.setRotation((float) degree_1 - 45f);
                        Log.v(TAG, "getRotation(): " + StickerView.this.getRotation());

                        rotate_orgX = rotate_newX;
                        rotate_orgY = rotate_newY;

                        scale_orgX = event.getRawX();
                        scale_orgY = event.getRawY();

                        StickerView.this.postInvalidate();
                        StickerView.this.requestLayout();
                        break;

                    case MotionEvent.ACTION_UP:

                        Log.v(TAG, "iv_scale action up");
                        break;
                    default:
                        break;
                }

            }

            // Returning true consumes the event, so iv_scale keeps receiving the move stream after
            // ACTION_DOWN.
            return true;
        }
    };

    public StickerView(Context context) {
        super(context);
        init(context);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public StickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Subclass hook, called with true after each growth step and false after each shrink step.
     */
    public void onScaleChanged(boolean scaled) {
    }

    /**
     * Euclidean distance between (x1,y1) and (x2,y2).
     */
    private double getLength(double x1, double y1, double x2, double y2) {
        return Math.sqrt(Math.pow((y2 - y1), 2) + Math.pow((x2 - x1), 2));

    }

    /**
     * Converts a point to the parent's coordinates by subtracting the parent's x and y.
     */
    private float[] getRelativePos(float x, float y) {
        Log.v("dev", "getRelativePos getX:" + ((View) this.getParent()).getX());
        Log.v("dev", "getRelativePos getY:" + ((View) this.getParent()).getY());
        float[] res = {x - ((View) this.getParent()).getX(), y - ((View) this.getParent()).getY()};
        Log.v(TAG, "getRelativePos absY:" + y);
        Log.v(TAG, "getRelativePos relativeY:" + res[1]);
        return res;
    }

    /**
     * Called from init during construction and again by flip and isFlip. It must return the same
     * instance each time, or the flip acts on a view that was never added.
     */
    public abstract View getMainView();

    private void init(final Context context) {

        iv_border = new BorderView(context);

        iv_scale = new ImageView(context);
        iv_delete = new ImageView(context);
        iv_close = new ImageView(context);
        iv_flip = new ImageView(context);

        iv_scale.setImageResource(R.drawable.expand);
        iv_delete.setImageResource(R.drawable.delete1);
        iv_close.setImageResource(R.drawable.close);
        iv_flip.setImageResource(R.drawable.flip);


        this.setTag("DraggableViewGroup");
        iv_border.setTag("iv_border");
        iv_scale.setTag("iv_scale");
        iv_delete.setTag("iv_delete");
        iv_close.setTag("iv_close");
        iv_flip.setTag("iv_flip");

        // Half a button, for example 30 px when the button is 60 px at 320 dpi. Insetting the main
        // view and border by this much puts each corner control's centre on a border corner.
        int margin = convertDpToPixel(BUTTON_SIZE_DP, getContext()) / 2;
        int selfSizePx = convertDpToPixel(SELF_SIZE_DP, getContext());
        LayoutParams mainParams = new FrameLayout.LayoutParams(selfSizePx, selfSizePx);
        mainParams.gravity = Gravity.CENTER;
        LayoutParams borderParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        borderParams.setMargins(margin, margin, margin, margin);
        LayoutParams imageParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        imageParams.setMargins(margin, margin, margin, margin);
        LayoutParams scaleParams = new FrameLayout.LayoutParams(convertDpToPixel(BUTTON_SIZE_DP, getContext()),
                convertDpToPixel(BUTTON_SIZE_DP, getContext()));
        scaleParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        LayoutParams deleteParams = new FrameLayout.LayoutParams(convertDpToPixel(BUTTON_SIZE_DP, getContext()),
                convertDpToPixel(BUTTON_SIZE_DP, getContext()));
        deleteParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        LayoutParams closeParams = new FrameLayout.LayoutParams(convertDpToPixel(BUTTON_SIZE_DP, getContext()),
                convertDpToPixel(BUTTON_SIZE_DP, getContext()));
        closeParams.gravity = Gravity.TOP | Gravity.LEFT;
        LayoutParams flipParams = new FrameLayout.LayoutParams(convertDpToPixel(BUTTON_SIZE_DP, getContext()),
                convertDpToPixel(BUTTON_SIZE_DP, getContext()));
        flipParams.gravity = Gravity.TOP | Gravity.RIGHT;


        // These params are the ones the scale handler later changes in width and height.
        this.setLayoutParams(mainParams);

        // setup internal view
        this.addView(getMainView(), borderParams);
        this.addView(iv_border, imageParams);
        // Children added later draw above earlier ones, so the controls sit on top of the main
        // view and border.
        this.addView(iv_scale, scaleParams);
        this.addView(iv_delete, deleteParams);
        this.addView(iv_close, closeParams);
        this.addView(iv_flip, flipParams);


        // Tap and drag can share the sticker because mTouchListener returns false for it.
        this.setOnClickListener(showControlsListener);
        this.setOnTouchListener(mTouchListener);
        iv_scale.setOnTouchListener(mTouchListener);
        iv_delete.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The parent check makes a second tap after removal do nothing.
                if (StickerView.this.getParent() != null) {
                    ((ViewGroup) StickerView.this.getParent()).removeView(StickerView.this);
                }
            }
        });

        iv_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StickerView.this.getParent() != null) {
                    ((ViewGroup) StickerView.this.getParent()).removeView(StickerView.this);
                }
            }
        });

        iv_flip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v(TAG, "flip the view");
                View main = getMainView();
                // Toggles between 0 and −180 around the Y axis. Any value other than exactly −180
                // becomes −180.
                main.setRotationY(main.getRotationY() == -180f ? 0f : -180f);
                main.invalidate();
                requestLayout();
                // Controls are hidden after a flip; a tap on the sticker shows them again.
                setControlItemsHidden(true);
            }

        });

    }

    public View getImageViewFlip() {
        return iv_flip;
    }

    /**
     * True only when the main view's Y rotation is exactly −180.
     */
    public boolean isFlip() {
        return getMainView().getRotationY() == -180f;
    }

    @Override
    public void onDraw(Canvas c) {

        super.onDraw(c);

    }

    /**
     * px = dp × densityDpi / 160, truncated toward zero. Example: 30 dp at 480 dpi is 90 px, and
     * at 240 dpi it is 45 px.
     */
    public static int convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        return (int) px;
    }

    /**
     * Draws a white rectangle outline, 6 px wide, on its own canvas.
     */
    public class BorderView extends View {

        public BorderView(Context context) {
            super(context);
        }

        public BorderView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public BorderView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        @Override
        public void onDraw(Canvas c) {
            super.onDraw(c);

            LayoutParams params = (LayoutParams) getLayoutParams();
            Log.v(TAG, "params.leftMargin: " + params.leftMargin);
            Rect rect = new Rect();
            // getLeft already includes the left margin, so subtracting it gives 0. Likewise right
            // becomes the width and bottom the height, which makes the rectangle the view's own
            // bounds.
            rect.left = getLeft() - params.leftMargin;
            rect.top = getTop() - params.topMargin;

            rect.right = getRight() - params.rightMargin;
            rect.bottom = getBottom() - params.bottomMargin;



            Paint paint = new Paint();
            paint.setStrokeWidth(6);
            paint.setColor(Color.WHITE);
            paint.setTextSize(20);
            paint.setStyle(Paint.Style.STROKE);

            c.drawRect(rect, paint);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the children in the layout, so the main view's position
     * does not change when controls toggle.
     */
    public void setControlItemsHidden(boolean isHidden) {
        if (isHidden) {
            iv_border.setVisibility(View.INVISIBLE);
            iv_scale.setVisibility(View.INVISIBLE);
            iv_delete.setVisibility(View.INVISIBLE);
            iv_close.setVisibility(View.INVISIBLE);
            iv_flip.setVisibility(View.INVISIBLE);
        } else {
            iv_border.setVisibility(View.VISIBLE);
            iv_scale.setVisibility(View.VISIBLE);
            iv_delete.setVisibility(View.VISIBLE);
            iv_close.setVisibility(View.VISIBLE);
            iv_flip.setVisibility(View.VISIBLE);
        }
    }

}
