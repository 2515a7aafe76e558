/*
 * Makes slot 0 the current sticker and shows its control items; tv_sticker[0] must already hold a
 * sticker when this runs.
 */
package com.jalsanex.merry.santa.frames;

import android.view.View;

public class SelectSticker0Listener implements View.OnClickListener {
    public final TextStickerListeners this$1;

    public SelectSticker0Listener(TextStickerListeners outer) {
        this.this$1 = outer;
    }

    @Override
    public void onClick(View view) {
        this$1.this$0.currentStickerIndex = 0;
        Frames_Editing_Activity.tv_sticker[0].setControlItemsHidden(false);
    }
}
