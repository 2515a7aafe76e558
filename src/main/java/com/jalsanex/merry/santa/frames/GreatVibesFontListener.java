/*
 * On click, loads this listener's asset font, stores it as selectedTypeface and previews it on the
 * text input. When enteredText is null, it falls through to a toast.
 */
package com.jalsanex.merry.santa.frames;

import android.graphics.Typeface;
import android.view.View;

import app.text.StringUtils;

public class GreatVibesFontListener implements View.OnClickListener {
    public final TextStickerListeners this$1;

    public GreatVibesFontListener(TextStickerListeners outer) {
        this.this$1 = outer;
    }

    @Override
    public void onClick(View view) {
        if (this$1.this$0.enteredText != null) {
            Frames_Editing_Activity activity = this$1.this$0;
            // The asset is read on each click, and the stored typeface is applied to the next
            // added sticker.
            activity.selectedTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/GreatVibes-Regular.otf");
            this$1.this$0.textInput.setTypeface(this$1.this$0.selectedTypeface);
            return;
        }
        StringUtils.showFramesToast(this$1.this$0, "Please enter the text", 1);
    }
}
