/*
 * Moves the activity's current sticker index back to lastStickerIndex, so the next add steps both
 * indexes from the newest slot onward.
 */
package com.jalsanex.merry.santa.frames;

import android.view.View;

public class SelectNewestStickerListener implements View.OnClickListener {
    public final TextStickerListeners this$1;

    public SelectNewestStickerListener(TextStickerListeners outer) {
        this.this$1 = outer;
    }

    @Override
    public void onClick(View view) {
        // The check only skips a write that would change nothing when the two indexes already
        // match.
        if (this$1.this$0.lastStickerIndex != this$1.this$0.currentStickerIndex) {
            Frames_Editing_Activity activity = this$1.this$0;
            activity.currentStickerIndex = activity.lastStickerIndex;
        }
    }
}
