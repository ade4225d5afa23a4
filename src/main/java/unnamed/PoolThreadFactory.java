/*
 * Creates each pool thread by passing the runnable to SimpleThreadPoolExecutor.b and returning the
 * Thread it builds.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

import org.apache.tika.concurrent.SimpleThreadPoolExecutor;

public final class PoolThreadFactory implements ThreadFactory {
    @Override
    public final Thread newThread(Runnable runnable) {
        return SimpleThreadPoolExecutor.b(runnable);
    }
}
