// Stand-in for MaterialShowcaseView's sequence: one dialog per item in turn, once per sequence id.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MaterialShowcaseSequence {
    private final Activity activity;
    private final String id;
    private final List<String[]> items = new ArrayList<>();
    private ShowcaseConfig config = new ShowcaseConfig();

    public MaterialShowcaseSequence(Activity activity, String id) {
        this.activity = activity;
        this.id = id;
    }

    /**
     * Only delay is used; the library also applies the config's colors and shape.
     */
    public void setConfig(ShowcaseConfig config) {
        this.config = config;
    }

    /**
     * The target is ignored; the library highlights it, while this stub shows only the text in a
     * dialog.
     */
    public void addSequenceItem(View target, String content, String dismissText) {
        items.add(new String[]{content, dismissText});
    }

    public void start() {
        if (!prefs().getBoolean(id, false)) {
            showItem(0);
        }
    }

    private SharedPreferences prefs() {
        return activity.getSharedPreferences("showcase_sequences", Context.MODE_PRIVATE);
    }

    private void showItem(final int index) {
        if (index == items.size()) {
            prefs().edit().putBoolean(id, true).apply();
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                new AlertDialog.Builder(activity)
                        .setMessage(items.get(index)[0])
                        .setPositiveButton(items.get(index)[1], null)
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                showItem(index + 1);
                            }
                        })
                        .show();
            }
        }, config.delay);
    }
}
