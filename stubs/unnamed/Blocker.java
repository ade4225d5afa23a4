// Stand-in for Guava's InterruptibleTask.Blocker.
package unnamed;

import java.util.concurrent.locks.AbstractOwnableSynchronizer;

/**
 * Its toString is Object's, not its task's string as in Guava.
 */
public final class Blocker extends AbstractOwnableSynchronizer implements Runnable {
    public final InterruptibleRunnable task;

    public Blocker(InterruptibleRunnable task) {
        this.task = task;
    }

    public static void setOwner(Blocker blocker, Thread thread) {
        blocker.setExclusiveOwnerThread(thread);
    }

    @Override
    public void run() {
    }
}
