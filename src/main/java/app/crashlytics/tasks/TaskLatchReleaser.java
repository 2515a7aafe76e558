/*
 * Wraps a CountDownLatch as a Task Continuation: when the task finishes, the latch and that task
 * are passed to Utils.a.
 */
package app.crashlytics.tasks;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.internal.common.Utils;

import java.util.concurrent.CountDownLatch;

public final class TaskLatchReleaser implements Continuation {
    public final CountDownLatch latch;

    public TaskLatchReleaser(CountDownLatch latch) {
        this.latch = latch;
    }

    @Override // com.google.android.gms.tasks.Continuation
    public final Object then(Task task) {
        Utils.a(this.latch, task);
        // The result is always null, so a task chained from this continuation carries no value.
        return null;
    }
}
