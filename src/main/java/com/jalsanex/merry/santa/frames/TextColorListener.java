/*
 * On each color seek bar change, previews the bar's color on the text input and saves it as
 * textColor, which the add listener gives the next sticker.
 */
package com.jalsanex.merry.santa.frames;

public class TextColorListener implements ColorSeekBar.OnColorChangeListener {
    public final TextStickerListeners this$1;

    public TextColorListener(TextStickerListeners outer) {
        this.this$1 = outer;
    }

    @Override
    public void onColorChangeListener(int i) {
        // The color is read from the bar with getColor(), and the passed int i is not used.
        this$1.this$0.textInput.setTextColor(this$1.this$0.colorSeekBar.getColor());
        Frames_Editing_Activity activity = this$1.this$0;
        activity.textColor = activity.colorSeekBar.getColor();
    }
}
