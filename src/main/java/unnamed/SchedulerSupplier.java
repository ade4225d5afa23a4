/*
 * Supplies a single-thread ScheduledExecutorService whose threads come from a NamedThreadFactory
 * named Firebase Scheduler.
 */
package unnamed;

import com.google.firebase.concurrent.ExecutorsRegistrar;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

public final class SchedulerSupplier implements DependencyProvider {
    @Override
    public final Object get() {
        LazyValue<ScheduledExecutorService> scheduler = ExecutorsRegistrar.a;
        ThreadFactory factory = new NamedThreadFactory("Firebase Scheduler", 0, null);
        // Every get() call creates a separate executor, and it keeps its worker thread until
        // someone shuts it down.
        return Executors.newSingleThreadScheduledExecutor(factory);
    }
}
