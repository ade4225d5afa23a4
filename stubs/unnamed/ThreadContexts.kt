// Joins ThreadLocalCoroutine's ThreadContexts (kotlinx.coroutines' updateThreadContext/restoreThreadContext) to the
// same functions in ThreadContextKt.kt.
package unnamed

import kotlin.coroutines.CoroutineContext

internal object ThreadContexts {
    val NO_ELEMENTS: Any get() = NO_THREAD_ELEMENTS

    fun update(context: CoroutineContext, countOrElement: Any?): Any? = prepareThreadState(context, countOrElement)

    fun restore(context: CoroutineContext, oldState: Any?) = restoreThreadState(context, oldState)
}
