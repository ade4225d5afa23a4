package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * A [CoroutineScope2] that holds the given [coroutineContext].
 */
class ContextScope(context: CoroutineContext) : CoroutineScope2 {
    override val coroutineContext: CoroutineContext = context
    /**
     * Reports the held context, to aid debugging.
     */
    override fun toString(): String = "CoroutineScope(coroutineContext=$coroutineContext)"
}
