// Stand-in for Apache Tika's SimpleThreadPoolExecutor: only the thread-factory lambda (shortened name b) that
// PoolThreadFactory calls, which the served tika-core does not have under that name.
package org.apache.tika.concurrent;

public class SimpleThreadPoolExecutor {
    public static Thread b(Runnable runnable) {
        return new Thread(runnable, "Tika Executor Thread");
    }
}
