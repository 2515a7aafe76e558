package com.jalsanex.merry.santa.frames.sticker;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

/**
 * An image sticker: StickerView's handles around an ImageView.
 */
public class StickerImageView extends StickerView {
    // No initialiser: StickerView's constructor fills it through getMainView(), and an initialiser
    // would reset it afterwards.
    public ImageView iv_main;

    public StickerImageView(Context context) {
        super(context);
    }

    @Override
    public View getMainView() {
        if (iv_main == null) {
            iv_main = new ImageView(getContext());
            iv_main.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        return iv_main;
    }

    public void setImageDrawable(Drawable drawable) {
        ((ImageView) getMainView()).setImageDrawable(drawable);
    }
}
