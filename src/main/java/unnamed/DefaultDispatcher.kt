/*
 * A single shared coroutine dispatcher that runs on a CoroutineScheduler built from
 * SchedulerConfig values. It refuses to be closed. A parallelism request at or above the core pool
 * size returns the dispatcher itself, or a named wrapper around it.
 */
package unnamed

internal object DefaultDispatcher : ExperimentalCoroutineDispatcher() {
    init {
        scheduler = CoroutineScheduler(
            SchedulerConfig.schedulerName,
            SchedulerConfig.corePoolSize,
            SchedulerConfig.maxPoolSize,
            SchedulerConfig.idleWorkerKeepAliveNs
        )
    }
    
    /**
     * Always throws, because this object is one shared instance.
     */
    override fun close(): Nothing
    {
        throw UnsupportedOperationException("Dispatchers.Default cannot be closed")
    }

    override fun limitedParallelism(parallelism: Int, name: String?): CoroutineDispatcher {
        ParallelismChecks.checkParallelism(parallelism)
        // A limit at or above corePoolSize restricts nothing, so no limiting wrapper is built;
        // smaller limits go to the superclass.
        return if (parallelism >= SchedulerConfig.corePoolSize) {
            if (name != null) {
                NamedDispatcher(this, name)
            } else {
                this
            }
        }
        else
        {
            super.limitedParallelism(parallelism, name)
        }
    }

    override fun toString(): String = "Dispatchers.Default"
}
