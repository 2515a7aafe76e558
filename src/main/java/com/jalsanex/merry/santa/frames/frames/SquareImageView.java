/*
 * Forces its height to match its width after the normal measure pass, so the view is always laid
 * out square and the height spec is ignored.
 */
package com.jalsanex.merry.santa.frames.frames;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView
{

    public SquareImageView(Context context)
    {
        super(context);
    }

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
	    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: a pass measuring 240×100 ends as 240×240.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
	}

	public SquareImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
}
