/*
 * Holds one segment of channel cells in an atomic array, and in processCell moves a cell whose
 * waiter has gone to an interrupted state. The state changes through casCellState, the element is
 * then cleared with setElement, and notifyChannel reports to the owning channel and cleans earlier
 * segments.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReferenceArray
import kotlin.coroutines.CoroutineContext

class ChannelSegment<E>(
    id: Long,
    prev: ChannelSegment<E>?,
    @JvmField val channel: BufferedChannel<E>?,
    pointers: Int
) : SegmentNode<ChannelSegment<E>>(id, prev, pointers) {

    // Two slots per cell: the element at 2 * index, its state at 2 * index + 1
    @JvmField
    val cells: AtomicReferenceArray<Any?> = AtomicReferenceArray(ChannelStates.SEGMENT_SIZE * 2)

    override fun getSegmentSize(): Int = ChannelStates.SEGMENT_SIZE

    /**
     * Only cells holding a waiter move to an interrupted state. Cells already interrupted just
     * drop their element, resuming cells are read again until they settle, and done, buffered or
     * closed cells stay as they are.
     */
    override fun processCell(index: Int, context: CoroutineContext) {
        // Indices at or above the segment size refer to sender cells
        if (index >= ChannelStates.SEGMENT_SIZE) {
            // For example, index SEGMENT_SIZE + 3 maps to cell 3.
            val adjustedIndex = index - ChannelStates.SEGMENT_SIZE
            // The element is read before the loop so that the undelivered-element callback still
            // gets it after the slot is cleared.
            val element = cells.get(adjustedIndex * 2)
            while (true) {
                val state = getState(adjustedIndex)
                when {
                    state is CellWaiter || state is ExpandBufferWaiter -> {
                        // A failed CAS means the state changed underneath, so the loop reads it
                        // again.
                        if (casCellState(adjustedIndex, state, ChannelStates.INTERRUPTED_SEND)) {
                            setElement(adjustedIndex, null)
                            // Passing false skips channel.advance, so only cleanPrev runs; the
                            // receiver branch passes true.
                            notifyChannel(adjustedIndex, false)
                            // channel must be non-null here, or the !! throws
                            // NullPointerException.
                            channel!!.onUndeliveredElement?.let {
                                UndeliveredElements.callUndeliveredElement(it, element, context)
                            }
                            return
                        }
                    }
                    state === ChannelStates.INTERRUPTED_SEND || state === ChannelStates.INTERRUPTED_RCV -> {
                        setElement(adjustedIndex, null)
                        channel!!.onUndeliveredElement?.let {
                            UndeliveredElements.callUndeliveredElement(it, element, context)
                        }
                        return
                    }
                    state === ChannelStates.RESUMING_BY_EB || state === ChannelStates.RESUMING_BY_RCV -> continue
                    state === ChannelStates.DONE_RCV || state === ChannelStates.BUFFERED || state === ChannelStates.CHANNEL_CLOSED -> {
                        return
                    }
                    else -> throw IllegalStateException("unexpected state: $state")
                }
            }
        } else {
            while (true) {
                val state = getState(index)
                when {
                    state is CellWaiter || state is ExpandBufferWaiter -> {
                        // This branch never calls onUndeliveredElement.
                        if (casCellState(index, state, ChannelStates.INTERRUPTED_RCV)) {
                            setElement(index, null)
                            notifyChannel(index, true)
                            return
                        }
                    }
                    state === ChannelStates.INTERRUPTED_SEND || state === ChannelStates.INTERRUPTED_RCV -> {
                        setElement(index, null)
                        return
                    }
                    state === ChannelStates.RESUMING_BY_EB || state === ChannelStates.RESUMING_BY_RCV -> continue
                    state === ChannelStates.DONE_RCV || state === ChannelStates.BUFFERED || state === ChannelStates.CHANNEL_CLOSED -> {
                        return
                    }
                    else -> throw IllegalStateException("unexpected state: $state")
                }
            }
        }
    }

    fun casCellState(index: Int, expected: Any?, newState: Any?): Boolean {
        // Retries while the slot still holds expected by identity, and returns false once it holds
        // anything else.
        val slot = 2 * index + 1
        do {
            if (cells.compareAndSet(slot, expected, newState)) {
                return true
            }
        } while (cells.get(slot) === expected)
        return false
    }

    fun getState(index: Int): Any? {
        return cells.get(2 * index + 1)
    }

    fun notifyChannel(index: Int, wasSender: Boolean) {
        if (wasSender) {
            // Global cell number, counting the cells of earlier segments: id 2 with index 5 gives
            // 2 * SEGMENT_SIZE + 5.
            channel!!.advance(ChannelStates.SEGMENT_SIZE * id + index)
        }
        cleanPrev()
    }

    fun setElement(index: Int, value: Any?) {
        // Index 3 writes slot 6, while getState and setState use slot 7.
        cells.set(2 * index, value)
    }

    fun setState(index: Int, value: Any?) {
        cells.set(2 * index + 1, value)
    }
}
