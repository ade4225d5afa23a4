/*
 * Wraps a Dispatcher so that it reports a fixed name from toString. Dispatching, yield dispatching
 * and the dispatch-needed check all go straight to the wrapped dispatcher.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

class NamedDispatcher(
    val dispatcher: Dispatcher,
    val name: String
) : Dispatcher(), Delay {

    /**
     * Delay calls use the wrapped dispatcher when it implements Delay, and DefaultDelay otherwise.
     */
    val delegate = dispatcher as? Delay ?: DefaultDelay

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        dispatcher.dispatch(context, block)
    }

    override fun isDispatchNeeded(context: CoroutineContext): Boolean {
        return dispatcher.isDispatchNeeded(context)
    }

    override fun dispatchYield(context: CoroutineContext, block: Runnable) {
        dispatcher.dispatchYield(context, block)
    }

    override fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableContinuation<Unit>) =
        delegate.scheduleResumeAfterDelay(timeMillis, continuation)

    override fun invokeOnTimeout(timeMillis: Long, block: TimeoutCoroutine, context: CoroutineContext): Disposable =
        delegate.invokeOnTimeout(timeMillis, block, context)

    /**
     * The only place name is used, which makes it visible in logs and debug output.
     */
    override fun toString(): String = name
}
