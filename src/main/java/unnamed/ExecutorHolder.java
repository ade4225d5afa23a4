/*
 * Holds one shared thread pool sized from the executor config, together with the config's settings
 * object.
 */
package unnamed;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ExecutorHolder {
    public static final ExecutorHolder instance = new ExecutorHolder();
    public final ThreadPoolExecutor executor;
    public final ExecutorConfig.Settings settings;

    public ExecutorHolder() {
        ExecutorConfig config = ExecutorConfig.INSTANCE;
        // With an unbounded LinkedBlockingQueue the pool only grows past the core size when the
        // queue refuses a task, which it never does, so at most CORE_POOL_SIZE threads run.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(ExecutorConfig.CORE_POOL_SIZE, ExecutorConfig.MAX_POOL_SIZE, 1L, TimeUnit.SECONDS, new LinkedBlockingQueue());
        // Core threads also expire after the one-second keep-alive, so an idle pool holds no
        // threads.
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        this.executor = threadPoolExecutor;
        this.settings = ExecutorConfig.INSTANCE.settings;
    }
}
