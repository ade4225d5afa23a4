/*
 * A future that runs a held task and, when cancelled with interruption, interrupts the thread
 * running it. run executes the task and then clears the field. interruptTask swaps the runner's
 * recorded thread for a Blocker, interrupts that thread, then marks the runner done and unparks
 * the thread if it parked meanwhile. runner is volatile and cleared on both paths, so the task is
 * dropped after use.
 */
package unnamed;

import java.util.concurrent.RunnableFuture;
import java.util.concurrent.locks.LockSupport;

public final class InterruptibleTask extends TrustedFutureBase implements RunnableFuture {
    public volatile TaskRunner runner;

    @Override
    public final String pendingToString() {
        InterruptibleRunnable task = this.runner;
        if (task != null) {
            // Describes a pending future by its task, as task=[...], falling back to the
            // superclass text when no task is held.
            return MessageFormatter.concat("task=[", task.toString(), "]");
        }
        return super.pendingToString();
    }

    @Override
    public final void interruptTask() {
        Object obj = this.value;
        // Only a CancellationState that records an interrupt leads to a thread interrupt; any
        // other value just clears runner.
        if ((obj instanceof CancellationState) && ((CancellationState) obj).wasInterrupted) {
            TaskRunner currentRunner = this.runner;
            if (currentRunner != null) {
                RunnerMarker parked = InterruptibleRunnable.PARKED;
                RunnerMarker done = InterruptibleRunnable.DONE;
                Runnable runnable = (Runnable) currentRunner.get();
                // If the runner's state is not a Thread, nothing is interrupted.
                if (runnable instanceof Thread) {
                    Blocker blocker = new Blocker(currentRunner);
                    Blocker.setOwner(blocker, Thread.currentThread());
                    // compareAndSet succeeds only while that same thread is still recorded, so the
                    // interrupt is not sent once the state has changed.
                    if (currentRunner.compareAndSet(runnable, blocker)) {
                        try {
                            ((Thread) runnable).interrupt();
                        } finally {
                            // Wake the running thread if it parked while being interrupted.
                            if (((Runnable) currentRunner.getAndSet(done)) == parked) {
                                LockSupport.unpark((Thread) runnable);
                            }
                        }
                    }
                }
            }
        }
        this.runner = null;
    }

    @Override
    public final void run() {
        InterruptibleRunnable task = this.runner;
        if (task != null) {
            task.run();
        }
        this.runner = null;
    }
}
