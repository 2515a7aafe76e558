// Stand-in for Analytics' internal zzfr: zzay() gives loggers at debug (zzd), info (zzj) and error (zzk).
package com.google.android.gms.measurement.internal;

import android.util.Log;

public class zzfr {
    public Logs zzay() {
        return new Logs();
    }

    public static class Logs {
        public Logger zzd() {
            return new Logger(Log.DEBUG);
        }

        public Logger zzj() {
            return new Logger(Log.INFO);
        }

        public Logger zzk() {
            return new Logger(Log.ERROR);
        }
    }

    public static class Logger {
        private final int priority;

        Logger(int priority) {
            this.priority = priority;
        }

        public void zza(String message) {
            Log.println(priority, "FA", message);
        }
    }
}
