// Stand-in for kotlinx.coroutines' BufferedChannel, its cell states (ChannelStates), the waiter types and
// callUndeliveredElement.
package unnamed

import kotlin.coroutines.CoroutineContext

open class BufferedChannel<E>(val onUndeliveredElement: ((E) -> Unit)?) {
    open fun advance(globalIndex: Long) {}
}

object ChannelStates {
    const val SEGMENT_SIZE = 32
    val INTERRUPTED_SEND = Marker("INTERRUPTED_SEND")
    val INTERRUPTED_RCV = Marker("INTERRUPTED_RCV")
    val RESUMING_BY_EB = Marker("RESUMING_BY_EB")
    val RESUMING_BY_RCV = Marker("RESUMING_BY_RCV")
    val DONE_RCV = Marker("DONE_RCV")
    val BUFFERED = Marker("BUFFERED")
    val CHANNEL_CLOSED = Marker("CHANNEL_CLOSED")
}

class CellWaiter

class ExpandBufferWaiter

object UndeliveredElements {
    /**
     * Ignores the context and lets exceptions escape, while kotlinx wraps them in
     * UndeliveredElementException for the context's handler.
     */
    fun <E> callUndeliveredElement(onUndeliveredElement: (E) -> Unit, element: Any?, context: CoroutineContext) {
        @Suppress("UNCHECKED_CAST")
        onUndeliveredElement(element as E)
    }
}
