// Stand-in for Guava's AbstractFuture.TrustedFuture.
package unnamed;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public abstract class TrustedFutureBase implements Future {
    public volatile Object value;

    public String pendingToString() {
        return null;
    }

    public void interruptTask() {
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return false;
    }

    @Override
    public boolean isCancelled() {
        return value instanceof CancellationState;
    }

    @Override
    public boolean isDone() {
        return value != null;
    }

    /**
     * Returns the raw field at once, even null; Guava's get blocks until done.
     */
    @Override
    public Object get() {
        return value;
    }

    @Override
    public Object get(long timeout, TimeUnit unit) {
        return value;
    }
}
