// Stand-in for kotlinx.coroutines' JobNode / CancelHandler completion node.
package unnamed

abstract class CompletionNode {
    open val onCancelling: Boolean get() = false

    open fun onCancelled(cause: Throwable?) {}

    open fun isCancellable(): Boolean = true
}
