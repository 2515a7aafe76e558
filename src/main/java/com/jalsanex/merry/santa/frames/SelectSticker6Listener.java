/*
 * Makes slot 6 the current sticker and shows its control items; tv_sticker[6] must already hold a
 * sticker when this runs.
 */
package com.jalsanex.merry.santa.frames;

import android.view.View;

public class SelectSticker6Listener implements View.OnClickListener {
    public final TextStickerListeners this$1;

    public SelectSticker6Listener(TextStickerListeners outer) {
        this.this$1 = outer;
    }

    @Override
    public void onClick(View view) {
        this$1.this$0.currentStickerIndex = 6;
        Frames_Editing_Activity.tv_sticker[6].setControlItemsHidden(false);
    }
}
