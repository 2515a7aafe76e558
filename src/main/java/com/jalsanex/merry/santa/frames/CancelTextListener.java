/*
 * Discards whatever was typed into the text input and closes the dialog, without creating a
 * sticker or changing any sticker index.
 */
package com.jalsanex.merry.santa.frames;

import android.app.Dialog;
import android.view.View;

public class CancelTextListener implements View.OnClickListener {
    public final TextStickerListeners this$1;
    public final Dialog dialog;

    public CancelTextListener(TextStickerListeners outer, Dialog dialog) {
        this.this$1 = outer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this$1.this$0.textInput.getText().clear();
        this$1.this$0.textInput.setText("");
        // Uses dismiss rather than cancel, so a cancel listener on the dialog is not run here.
        this.dialog.dismiss();
    }
}
