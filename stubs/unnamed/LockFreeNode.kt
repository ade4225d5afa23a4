// Stand-in for kotlinx.coroutines' Segment (ChannelSegment calls it SegmentNode) with its next-pointer updater
// (LinkedNode.nextUpdater).
package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.coroutines.CoroutineContext

abstract class LockFreeNode<S : LockFreeNode<S>>(@JvmField val id: Long, prev: S?, pointers: Int) {
    @Volatile
    @JvmField
    var next: Any? = null

    @JvmField
    var prev: S? = prev

    abstract fun getSegmentSize(): Int

    abstract fun processCell(index: Int, context: CoroutineContext)

    open fun isRemoved(): Boolean = false

    fun cleanPrev() {
        prev = null
    }

    /**
     * Empty here, unlike kotlinx.coroutines, which unlinks the segment from its neighbours.
     */
    fun remove() {}
}

typealias SegmentNode<S> = LockFreeNode<S>

object LinkedNode {
    @JvmField
    val nextUpdater: AtomicReferenceFieldUpdater<LockFreeNode<*>, Any> =
        AtomicReferenceFieldUpdater.newUpdater(LockFreeNode::class.java, Any::class.java, "next")
}
