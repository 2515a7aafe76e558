package com.jalsanex.merry.santa.frames;

import android.app.Dialog;
import android.view.View;

public class Frames_Editing_Activity$5$25 implements View.OnClickListener {
    public final Frames_Editing_Activity$5 this$1;
    public final Dialog val$dialog;

    public Frames_Editing_Activity$5$25(Frames_Editing_Activity$5 outer, Dialog dialog) {
        this.this$1 = outer;
        this.val$dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Cancel path: no sticker is added and the counters stay untouched; the input is emptied
        // for the next dialog.
        this$1.this$0.textInput.getText().clear();
        this$1.this$0.textInput.setText("");
        this.val$dialog.dismiss();
    }
}
