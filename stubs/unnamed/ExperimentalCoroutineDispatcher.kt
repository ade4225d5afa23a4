// Stand-in for kotlinx.coroutines' scheduling SchedulerCoroutineDispatcher (Dispatchers.Default's base).
package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * close does nothing here, whereas the library's dispatcher shuts its scheduler down.
 */
abstract class ExperimentalCoroutineDispatcher : Dispatcher() {
    lateinit var scheduler: CoroutineScheduler

    override fun dispatch(context: CoroutineContext, block: Runnable) = scheduler.dispatchTask(block, false, false)

    open fun close() {}
}
