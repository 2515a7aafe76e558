// Stand-in for Crashlytics' internal Utils: the continuation step that releases a waiting latch.
package com.google.firebase.crashlytics.internal.common;

import com.google.android.gms.tasks.Task;

import java.util.concurrent.CountDownLatch;

public final class Utils {
    public static void a(CountDownLatch latch, Task task) {
        latch.countDown();
    }
}
