// Stand-in for kotlinx.coroutines' threadContextElements and withContextUndispatched.
package unnamed

import kotlin.coroutines.CoroutineContext

fun threadContextElements(context: CoroutineContext): Any = initialThreadState(context)

suspend fun <T, V> withContextUndispatched(newContext: CoroutineContext, value: V, countOrElement: Any, block: suspend (V) -> T): T {
    val oldValue = prepareThreadState(newContext, countOrElement)
    try {
        // Unlike kotlinx.coroutines, block still sees the caller's context.
        return block(value)
    } finally {
        restoreThreadState(newContext, oldValue)
    }
}
