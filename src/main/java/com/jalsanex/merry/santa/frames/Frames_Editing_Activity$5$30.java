package com.jalsanex.merry.santa.frames;

import android.view.View;

public class Frames_Editing_Activity$5$30 implements View.OnClickListener {
    public final Frames_Editing_Activity$5 this$1;

    public Frames_Editing_Activity$5$30(Frames_Editing_Activity$5 outer) {
        this.this$1 = outer;
    }

    @Override
    public void onClick(View view) {
        // Selecting sticker 4 makes it the current one and shows its control handles.
        this$1.this$0.currentStickerIndex = 4;
        Frames_Editing_Activity.tv_sticker[4].setControlItemsHidden(false);
    }
}
