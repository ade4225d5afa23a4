// Stand-in for kotlinx.coroutines' scheduling settings (Tasks.kt) and parallelism checks (LimitedDispatcher.kt).
package unnamed

/**
 * Fixed values; kotlinx.coroutines lets system properties override them.
 */
object SchedulerConfig {
    val schedulerName = "DefaultDispatcher"
    val corePoolSize = Runtime.getRuntime().availableProcessors().coerceAtLeast(2)
    val maxPoolSize = 2097150
    val idleWorkerKeepAliveNs = 60_000_000_000L
}

object ParallelismChecks {
    fun checkParallelism(parallelism: Int) = parallelism.checkParallelism()
}

fun Int.checkParallelism() = require(this >= 1) { "Expected positive parallelism level, but got $this" }

val ioParallelism: Int = 64.coerceAtLeast(Runtime.getRuntime().availableProcessors())
