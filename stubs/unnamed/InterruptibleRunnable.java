// Stand-in for Guava's InterruptibleTask (the runner that remembers its thread).
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public abstract class InterruptibleRunnable extends AtomicReference<Runnable> implements Runnable {
    public static final RunnerMarker PARKED = new RunnerMarker();
    public static final RunnerMarker DONE = new RunnerMarker();
}
