package com.jalsanex.merry.santa.frames;

import android.view.View;

/**
 * The editor and the sticker-slot listeners that the text dialog listeners (TextColorListener,
 * the font listeners, AddTextStickerListener and the rest) share; nothing creates it.
 */
public class TextStickerListeners {
    public Frames_Editing_Activity this$0;
    public View.OnClickListener listener0, listener1, listener2, listener3, listener4, listener5, listener6, listener7, listener8, listener9,
            listener10, listener11, listener12, listener13, listener14, listener15, listener16, listener17, listener18, listener19;
}
