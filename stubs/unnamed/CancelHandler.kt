// Stand-in for kotlinx.coroutines' JobNode (the cancel handler InterruptibleBlocker extends).
package unnamed

abstract class CancelHandler {
    open val isInterruptible: Boolean get() = false

    abstract fun cancel(cause: Throwable?)
}
