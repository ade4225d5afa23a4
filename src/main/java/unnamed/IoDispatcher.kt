/*
 * Sends every task to DefaultDispatcher's shared scheduler with true as the first flag, and sets
 * the second flag only for yields.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * The implementation of `Dispatchers.IO`, backed by the scheduler of [DefaultDispatcher].
 */
object IoDispatcher : Dispatcher() {

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        DefaultDispatcher.scheduler.dispatchTask(block, true, false)
    }

    override fun dispatchYield(context: CoroutineContext, block: Runnable) {
        DefaultDispatcher.scheduler.dispatchTask(block, true, true)
    }

    override fun limitedParallelism(parallelism: Int, name: String?): Dispatcher {
        parallelism.checkParallelism()
        // A request at or above ioParallelism narrows nothing, so this object is reused, wrapped
        // only to carry a name.
        return if (parallelism >= ioParallelism) {
            if (name != null) NamedWrapperDispatcher(this, name) else this
        } else super.limitedParallelism(parallelism, name)
    }

    override fun toString(): String = "Dispatchers.IO"
}
