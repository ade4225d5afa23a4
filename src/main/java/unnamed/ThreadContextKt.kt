/*
 * Installs and restores thread state for the ThreadContextElements in a coroutine context.
 * prepareThreadState takes either a count of those elements or one element. A count of zero yields
 * a marker, any other count yields a ThreadState holding each element with its saved value, and an
 * element yields its own saved value. restoreThreadState takes any of these results and undoes the
 * matching installation.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.JvmField

internal fun restoreThreadState(context: CoroutineContext, oldState: Any?) {
    // No elements were installed, so there is nothing to undo.
    if (oldState === NO_THREAD_ELEMENTS) return
    if (oldState is ThreadState) {
        // Restore the elements in the reverse order of their installation
        val elements = oldState.elements
        // For example, with A installed before B, B's restoreThreadContext runs first with B's
        // saved value, then A's.
        for (i in elements.size - 1 downTo 0) {
            elements[i]!!.restoreThreadContext(oldState.values[i])
        }
        return
    }
    // A single element was installed: find it and hand it its previous state
    val element = context.fold(null, updateState)
    (element as ThreadContextElement<Any?>).restoreThreadContext(oldState)
}

/**
 * Initial thread state for [context].
 */
internal fun initialThreadState(context: CoroutineContext): Any = context.fold(0, countAll)

internal fun prepareThreadState(context: CoroutineContext, state: Any?): Any? {
    val actualState = state ?: initialThreadState(context)
    return when {
        // A count of zero skips installation and yields the marker that restoreThreadState
        // ignores.
        actualState === 0 -> NO_THREAD_ELEMENTS
        // setupState calls updateThreadContext on each element in fold order and records the
        // element together with the value it returned.
        actualState is Int -> context.fold(ThreadState(actualState, context), setupState)
        else -> (actualState as ThreadContextElement<Any?>).updateThreadContext(context)
    }
}

@JvmField
internal val NO_THREAD_ELEMENTS = Marker("NO_THREAD_ELEMENTS")
private val countAll = fun(count: Int, element: CoroutineContext.Element): Int =
    if (element is ThreadContextElement<*>) count + 1 else count

/**
 * Keeps the first ThreadContextElement met in the fold and ignores later ones.
 */
private val updateState = fun(found: ThreadContextElement<*>?, element: CoroutineContext.Element): ThreadContextElement<*>? {
    if (found != null) return found
    return element as? ThreadContextElement<*>
}

private val setupState = fun(state: ThreadState, element: CoroutineContext.Element): ThreadState {
    if (element is ThreadContextElement<*>)
        state.append(element as ThreadContextElement<Any?>, element.updateThreadContext(state.context))
    return state
}
