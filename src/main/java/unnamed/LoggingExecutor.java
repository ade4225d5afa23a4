/*
 * Executor that wraps each submitted runnable so that an Exception it throws is logged instead of
 * propagating into the delegate's thread.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class LoggingExecutor implements Executor {
    public final Executor delegate;

    public LoggingExecutor(ExecutorService executorService) {
        this.delegate = executorService;
    }

    @Override
    public final void execute(Runnable runnable) {
        this.delegate.execute(new ExceptionLoggingRunnable(runnable));
    }

    public static final class ExceptionLoggingRunnable implements Runnable {
        public final Runnable delegate;

        public ExceptionLoggingRunnable(Runnable runnable) {
            this.delegate = runnable;
        }

        @Override
        public final void run() {
            try {
                this.delegate.run();
            } catch (Exception e) {
                LogUtil.logError(e, "Executor", "Background execution failure.");
            }
        }
    }
}
