package com.jalsanex.merry.santa.frames.tools;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.jalsanex.merry.santa.frames.R;

/**
 * One shared spinner dialog with a message, shown while a download runs.
 */
public class CustomProgress {
    public static CustomProgress customProgress = null;
    public Dialog mDialog;

    public static CustomProgress getInstance() {
        if (customProgress == null) {
            customProgress = new CustomProgress();
        }
        return customProgress;
    }

    public void showProgress(Context context, String message, boolean cancelable) {
        // A dialog still open from an earlier call is closed, so only one is ever shown.
        hideProgress();
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.custom_progress);
        TextView progressText = mDialog.findViewById(R.id.progress_message);
        progressText.setText(message);
        mDialog.setCancelable(cancelable);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    public boolean showing() {
        return mDialog != null && mDialog.isShowing();
    }

    public void hideProgress() {
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog = null;
        }
    }
}
