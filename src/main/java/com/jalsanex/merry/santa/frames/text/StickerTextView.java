package com.jalsanex.merry.santa.frames.text;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;

import com.jalsanex.merry.santa.frames.sticker.StickerView;

/**
 * A text sticker: StickerView's handles around a TextView whose text is sized to fill the sticker,
 * so scaling the sticker scales the text.
 */
public class StickerTextView extends StickerView {
    // No initialiser: StickerView's constructor fills it through getMainView(), and an initialiser
    // would reset it afterwards.
    public TextView tv_main;

    public StickerTextView(Context context) {
        super(context);
    }

    @Override
    public View getMainView() {
        if (tv_main == null) {
            tv_main = new AppCompatTextView(getContext());
            tv_main.setGravity(Gravity.CENTER);
            TextViewCompat.setAutoSizeTextTypeWithDefaults(tv_main, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        }
        return tv_main;
    }

    public void setStickerText(String text) {
        ((TextView) getMainView()).setText(text);
    }

    public void setStickerTextColor(int color) {
        ((TextView) getMainView()).setTextColor(color);
    }

    public void setStickerFont(Typeface typeface) {
        ((TextView) getMainView()).setTypeface(typeface);
    }
}
