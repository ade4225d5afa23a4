// Stand-in for kotlinx.coroutines' CoroutineScheduler.
package unnamed

class CoroutineScheduler(val schedulerName: String, val corePoolSize: Int, val maxPoolSize: Int, val idleWorkerKeepAliveNs: Long) {
    fun dispatchTask(block: Runnable, blocking: Boolean, fair: Boolean) {
        // Runs inline, not on worker threads.
        block.run()
    }
}
