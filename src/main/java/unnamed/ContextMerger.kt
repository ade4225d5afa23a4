/*
 * Serves as a fold step that rebuilds a coroutine context element by element. ContextHolder2
 * elements are checked against a shared, mutable remaining context, and all other elements are
 * added unchanged.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref

class ContextMerger(
    @JvmField val remaining: Ref.ObjectRef<CoroutineContext>,
    @JvmField val copyElements: Boolean
    ) : Function2<CoroutineContext, CoroutineContext.Element, CoroutineContext> {

    override fun invoke(acc: CoroutineContext, element: CoroutineContext.Element): CoroutineContext {
        if (element is ContextHolder2<*>) {
            return if (remaining.element[element.key] == null) {
                acc.plus(if (copyElements) element.copy() else element)
            } else {
                // Dropping the matched key leaves remaining holding only keys that no folded
                // element has matched.
                remaining.element = remaining.element.minusKey(element.key)
                acc.plus(element.mergedCopy())
            }
        } else {
            return acc.plus(element)
        }
    }
}
