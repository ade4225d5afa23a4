/*
 * Counts the outcomes of a fixed number of underlying tasks and settles one combined task after
 * every one of them has reported. Each callback updates its counter while holding the shared lock
 * and then calls tryComplete, so the final check always sees a consistent total. When the combined
 * task is settled, a failure takes precedence over a cancellation, and a cancellation takes
 * precedence over success.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.concurrent.ExecutionException;

public final class AllTasksListener<T> implements CallbackTarget, FailureListener, CancelListener {
    public final int numTasks;
    public final CompletionTask task;
    public final Object lock = new Object();
    public int successCount;
    public int failureCount;
    public int cancelCount;
    public Exception exception;
    public boolean canceled;

    public AllTasksListener(int i, CompletionTask pendingTask) {
        this.numTasks = i;
        this.task = pendingTask;
    }

    /**
     * Acts only when the three counters add up exactly to numTasks, so it settles the task once.
     * Callers hold the lock. For example, with 3 tasks, 2 successes and 1 failure, the message
     * reads "1 out of 3 underlying tasks failed".
     */
    public final void tryComplete() {
        if (this.successCount + this.failureCount + this.cancelCount == this.numTasks) {
            if (this.exception != null) {
                int i = this.failureCount;
                int i2 = this.numTasks;
                // The capacity is the digit counts of the two numbers plus the lengths of the two
                // fixed texts, 8 and 24 characters.
                StringBuilder sb = new StringBuilder(String.valueOf(i).length() + 8 + String.valueOf(i2).length() + 24);
                sb.append(i);
                sb.append(" out of ");
                sb.append(i2);
                sb.append(" underlying tasks failed");
                this.task.setException(new ExecutionException(sb.toString(), this.exception));
            } else if (this.canceled) {
                this.task.setCanceled();
            } else {
                this.task.setResult(null);
            }
        }
    }

    @Override
    public final void onSuccess(Object o) {
        synchronized (this.lock) {
            this.successCount++;
            tryComplete();
        }
    }

    @Override
    public final void onCanceled() {
        synchronized (this.lock) {
            this.cancelCount++;
            this.canceled = true;
            tryComplete();
        }
    }

    @Override
    public final void onFailure(@NonNull Exception exc) {
        synchronized (this.lock) {
            this.failureCount++;
            // Each failure overwrites the stored exception, so the cause of the combined error is
            // the latest failure.
            this.exception = exc;
            tryComplete();
        }
    }
}
