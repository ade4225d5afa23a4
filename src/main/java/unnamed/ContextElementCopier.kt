package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref

/**
 * Stores each folded context element at the next free slot of [contexts].
 */
class ContextElementCopier(
    val contexts: Array<CoroutineContext?>,
    val index: Ref.IntRef
) : Function2<Unit, CoroutineContext.Element, Unit> {
    override fun invoke(unit: Unit, element: CoroutineContext.Element) {
        // Writes at the current slot, then advances; the array must have room for every folded
        // element.
        contexts[index.element++] = element
    }
}
