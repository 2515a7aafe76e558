// Stand-in for Play Core's internal logger zzag: zzd logs the formatted message.
package com.google.android.play.core.internal;

import android.util.Log;

public class zzag {
    public void zzd(String format, Object... args) {
        Log.i("PlayCore", String.format(format, args));
    }
}
