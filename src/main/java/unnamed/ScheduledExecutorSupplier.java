package unnamed;

import java.util.concurrent.Executors;

public final class ScheduledExecutorSupplier implements ComponentProvider {
    @Override // unnamed.ComponentProvider
    public final Object get() {
        // Nothing is cached, so each call creates a separate single-threaded scheduled executor.
        return Executors.newSingleThreadScheduledExecutor();
    }
}
