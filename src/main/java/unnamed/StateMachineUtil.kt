/*
 * Walks a lock-free chain of nodes from start until it reaches a live node whose id is at least
 * targetId. Any missing successor is created and linked by compare-and-set. The walk returns that
 * node, or closedMarker once a closed link is met.
 */
package unnamed

object StateMachineUtil {
    @JvmField
    val closedMarker: Marker = Marker("CLOSED")

    @JvmStatic
    inline fun <S : LockFreeNode<S>> findSegment(
        start: S,
        targetId: Long,
        createNewNode: (id: Long, prev: S) -> S
    ): Any {
        var current: S = start
        
        // Removed nodes are stepped over even when their id already meets the target.
        outer@ while (current.id < targetId || current.isRemoved()) {
            val updater = LinkedNode.nextUpdater
            val next = updater.get(current)

            if (next === closedMarker) return closedMarker

            @Suppress("UNCHECKED_CAST")
            var newNext = next as S?

            if (newNext == null) {
                // Each created node's id is one above its predecessor's, so walking from id 3
                // toward 5 creates 4 and then 5.
                newNext = createNewNode(current.id + 1L, current)
                // Link the new node; if another thread linked one first, re-read it
                while (true) {
                    if (updater.compareAndSet(current, null, newNext)) {
                        if (current.isRemoved()) {
                            current.remove()
                        }
                        break
                    }
                    // A failed swap with a non-null link means another thread linked a node first.
                    // The locally made node is dropped, and the outer loop re-reads the link from
                    // current.
                    if (updater.get(current) != null) continue@outer
                }
            }

            current = newNext
        }
        return current
    }
}
