/*
 * Wraps a downstream collector so each emitted value is delivered under a fixed coroutine context.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

// Emits into [downstream] within [context] without dispatching.
class ContextualFlowCollector<T>(downstream: FlowCollector<T>, @JvmField val context: CoroutineContext) : FlowCollector<T> {
    @JvmField
    val countOrElement: Any = threadContextElements(context)

    @JvmField
    val emitRef: suspend (T) -> Unit = { downstream.emit(it) }

    override suspend fun emit(value: T) {
        withContextUndispatched(context, value, countOrElement, emitRef)
    }
}
