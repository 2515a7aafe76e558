package com.jalsanex.merry.santa.frames;

public class Frames_Editing_Activity$5$2 implements ColorSeekBar.OnColorChangeListener {
    public final Frames_Editing_Activity$5 this$1;

    public Frames_Editing_Activity$5$2(Frames_Editing_Activity$5 outer) {
        this.this$1 = outer;
    }

    @Override
    public void onColorChangeListener(int i) {
        // The preview shows the colour, and the activity stores it so the next added sticker uses
        // it.
        this$1.this$0.textInput.setTextColor(this$1.this$0.colorSeekBar.getColor());
        Frames_Editing_Activity activity = this$1.this$0;
        activity.textColor = activity.colorSeekBar.getColor();
    }
}
