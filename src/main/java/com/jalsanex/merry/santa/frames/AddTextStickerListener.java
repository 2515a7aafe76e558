/*
 * Handles the confirm click of the text dialog. When text has been entered, it creates a text
 * sticker in the next slot of the shared static tv_sticker array and styles it with the activity's
 * entered text, textColor and selectedTypeface. It then adds the sticker to the sticker container,
 * gives it a per-slot click listener, clears the input, cancels the dialog and calls show_ad. All
 * state lives on the activity reached through this$1.this$0, so a font or color picked before this
 * click is what the new sticker gets. With no text, it only shows a toast.
 */
package com.jalsanex.merry.santa.frames;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;

import app.text.StringUtils;

import com.jalsanex.merry.santa.frames.text.StickerTextView;

public class AddTextStickerListener implements View.OnClickListener {
    public final TextStickerListeners this$1;
    /**
     * Dialog that is closed with cancel() once a sticker has been added.
     */
    public final Dialog dialog;

    public AddTextStickerListener(TextStickerListeners outer, Dialog dialog) {
        this.this$1 = outer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (this$1.this$0.enteredText != null) {
            // The first sticker reuses the current slot, and each later one moves both indexes up
            // by one; with indexes starting at 0, stickers fill slots 0, 1, 2 in turn.
            if (this$1.this$0.firstStickerAdded) {
                this$1.this$0.lastStickerIndex++;
                this$1.this$0.currentStickerIndex++;
            } else {
                this$1.this$0.firstStickerAdded = true;
            }
            // The index is read from the activity on each access, so every styling step below
            // targets this same new slot.
            Frames_Editing_Activity.tv_sticker[this$1.this$0.currentStickerIndex] = new StickerTextView(this$1.this$0);
            Frames_Editing_Activity.tv_sticker[this$1.this$0.currentStickerIndex].setStickerText(this$1.this$0.enteredText);
            // A color of 0 counts as none chosen and becomes black; 0 is also fully transparent,
            // so that pick turns black too, and the fallback is stored back for later stickers.
            if (this$1.this$0.textColor == 0) {
                this$1.this$0.textColor = Color.BLACK;
            }
            Frames_Editing_Activity.tv_sticker[this$1.this$0.currentStickerIndex].setStickerTextColor(this$1.this$0.textColor);
            Frames_Editing_Activity.tv_sticker[this$1.this$0.currentStickerIndex].setStickerFont(this$1.this$0.selectedTypeface);
            this$1.this$0.stickerContainer.addView(Frames_Editing_Activity.tv_sticker[this$1.this$0.currentStickerIndex]);
            // Only slots 0 to 19 get a click listener; a sticker placed in a higher slot is added
            // without one.
            if (this$1.this$0.currentStickerIndex == 0) {
                Frames_Editing_Activity.tv_sticker[this$1.this$0.currentStickerIndex].setOnClickListener(this$1.listener0);
            } else if (this$1.this$0.currentStickerIndex == 1) {
                Frames_Editing_Activity.tv_sticker[this$1.this$0.currentStickerIndex].setOnClickListener(this$1.listener1);
            } else if (this$1.this$0.currentStickerIndex == 2) {
                Frames_Editing_Activity.tv_sticker[this$1.this$0.currentStickerIndex].setOnClickListener(this$1.listener2);
            } else if (this$1.this$0.currentStickerIndex == 3) {
                Frames_Editing_Activity.tv_sticker[this$1.this$0.currentStickerIndex].setOnClickListener(this$1.listener3);
            } else if (this$1.this$0.currentStickerIndex == 4) {
                Frames_Editing_Activity.tv_sticker[this$1.this$0.currentStickerIndex].setOnClickListener(this$1.listener4);
            } else if (this$1.this$0.currentStickerIndex == 5) {
                Frames_Editing_Activity.tv_sticker[this$1.this$0.currentStickerIndex].setOnClickListener(this$1.listener5);
            } else if (this$1.this$0.currentStickerIndex == 6) {
                Frames_Editing_Activity.tv_sticker[this$1.this$0.currentStickerIndex].setOnClickListener(this$1.listener6);
            } else if (this$1.this$0.currentStickerIndex == 7) {
                Frames_Editing_Activity.tv_sticker[this$1.this$0.currentStickerIndex].setOnClickListener(this$1.listener7);
            } else if (this$1.this$0.currentStickerIndex == 8) {
                Frames_Editing_Activity.tv_sticker[this$1.this$0.currentStickerIndex].setOnClickListener(this$1.listener8);
            } else if (this$1.this$0.currentStickerIndex == 9) {
                Frames_Editing_Activity.tv_sticker[this$1.this$0.currentStickerIndex].setOnClickListener(this$1.listener9);
            } else if (this$1.this$0.currentStickerIndex == 10) {
                Frames_Editing_Activity.tv_sticker[this$1.this$0.currentStickerIndex].setOnClickListener(this$1.listener10);
            } else if (this$1.this$0.currentStickerIndex == 11) {
                Frames_Editing_Activity.tv_sticker[this$1.this$0.currentStickerIndex].setOnClickListener(this$1.listener11);
            } else if (this$1.this$0.currentStickerIndex == 12) {
                Frames_Editing_Activity.tv_sticker[this$1.this$0.currentStickerIndex].setOnClickListener(this$1.listener12);
            } else if (this$1.this$0.currentStickerIndex == 13) {
                Frames_Editing_Activity.tv_sticker[this$1.this$0.currentStickerIndex].setOnClickListener(this$1.listener13);
            } else if (this$1.this$0.currentStickerIndex == 14) {
                Frames_Editing_Activity.tv_sticker[this$1.this$0.currentStickerIndex].setOnClickListener(this$1.listener14);
            } else if (this$1.this$0.currentStickerIndex == 15) {
                Frames_Editing_Activity.tv_sticker[this$1.this$0.currentStickerIndex].setOnClickListener(this$1.listener15);
            } else if (this$1.this$0.currentStickerIndex == 16) {
                Frames_Editing_Activity.tv_sticker[this$1.this$0.currentStickerIndex].setOnClickListener(this$1.listener16);
            } else if (this$1.this$0.currentStickerIndex == 17) {
                Frames_Editing_Activity.tv_sticker[this$1.this$0.currentStickerIndex].setOnClickListener(this$1.listener17);
            } else if (this$1.this$0.currentStickerIndex == 18) {
                Frames_Editing_Activity.tv_sticker[this$1.this$0.currentStickerIndex].setOnClickListener(this$1.listener18);
            } else if (this$1.this$0.currentStickerIndex == 19) {
                Frames_Editing_Activity.tv_sticker[this$1.this$0.currentStickerIndex].setOnClickListener(this$1.listener19);
            }
            // The input is emptied for the next sticker, but enteredText on the activity is left
            // as it was.
            this$1.this$0.textInput.getText().clear();
            this$1.this$0.textInput.setText("");
            this.dialog.cancel();
            // Marks the dialog as closed for the activity once it has been cancelled.
            this$1.this$0.textDialogShown = false;
            this$1.this$0.show_ad();
            return;
        }
        // Reached only when enteredText is null; nothing is created and the dialog stays open.
        StringUtils.showFramesToast(this$1.this$0, "Please enter Text", 1);
    }
}
