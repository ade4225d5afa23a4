// Stand-in for kotlinx.coroutines' CoroutineDispatcher (RunnableTask calls it ContinuationDispatcher, ThreadLocalCoroutine
// ContextDispatcher, DefaultDispatcher CoroutineDispatcher; IoDispatcher's NamedWrapperDispatcher is NamedDispatcher).
package unnamed

import kotlin.coroutines.CoroutineContext

abstract class Dispatcher {
    abstract fun dispatch(context: CoroutineContext, block: Runnable)

    open fun isDispatchNeeded(context: CoroutineContext): Boolean = true

    open fun dispatchYield(context: CoroutineContext, block: Runnable) = dispatch(context, block)

    open fun limitedParallelism(parallelism: Int, name: String?): Dispatcher = this
}

typealias ContinuationDispatcher = Dispatcher

typealias ContextDispatcher = Dispatcher

typealias CoroutineDispatcher = Dispatcher

typealias NamedWrapperDispatcher = NamedDispatcher

/**
 * Ignores dispatcher; unlike kotlinx.coroutines, resumeWith may still dispatch instead of resuming
 * on this thread.
 */
fun <T> kotlinx.coroutines.CancellableContinuation<T>.resumeUndispatched(dispatcher: Dispatcher, value: T) {
    resumeWith(Result.success(value))
}
