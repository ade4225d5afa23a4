/*
 * A doubly linked node whose next and prev links live in volatile fields changed through
 * AtomicReferenceFieldUpdater, so nodes can be unlinked without locks. Subclasses decide
 * isRemoved. remove() walks past removed neighbours in both directions and splices the nearest
 * live ones together with a CAS on the next node's prev. It retries whenever a neighbour was
 * removed in the meantime.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

abstract class LockFreeLinkedListNode<N : LockFreeLinkedListNode<N>>(prev: LockFreeNode<*>?) {

    @Volatile private var `_next$volatile`: Any? = null

    @Volatile private var `_prev$volatile`: Any? = prev

    fun clearPrev() {
        PREV_UPDATER.set(this, null)
    }

    val next: N? get() {
        val next = NEXT_UPDATER[this]
        // A next link holding the closed marker reads as no successor.
        if (next === StateMachineUtil.closedMarker) return null
        @Suppress("UNCHECKED_CAST")
        return next as N?
    }

    abstract val isRemoved: Boolean

    fun remove() {
        // A node without a next one is left in place
        if (next == null) return
        L@ while (true) {
            // Find closest alive prev
            @Suppress("UNCHECKED_CAST")
            var prevAlive: LockFreeLinkedListNode<N>? = PREV_UPDATER[this] as LockFreeLinkedListNode<N>?
            @Suppress("UNCHECKED_CAST")
            while (prevAlive?.isRemoved == true) prevAlive = PREV_UPDATER[prevAlive] as LockFreeLinkedListNode<N>?

            // Find closest alive next.
            @Suppress("UNCHECKED_CAST")
            val nextAlive = run {
                var curr = next as LockFreeLinkedListNode<N>
                // If a removed node has no successor, the walk stops on that removed node.
                while (curr.isRemoved) curr = curr.next as LockFreeLinkedListNode<N>? ?: break
                curr
            }

            // Remove at least this node
            while (true) {
                // Point nextAlive's prev at prevAlive in an atomic op
                val oldPrev = PREV_UPDATER[nextAlive]
                // A null prev on nextAlive stays null rather than being pointed at prevAlive.
                val newPrev = if (oldPrev == null) null else prevAlive // Set alive prev
                if (PREV_UPDATER.compareAndSet(nextAlive, oldPrev, newPrev)) {
                    if (prevAlive != null) NEXT_UPDATER.set(prevAlive, nextAlive)
                    // If either neighbour was found removed after the splice, the search starts
                    // over so that the surviving live nodes end up linked to each other.
                    if ((nextAlive.isRemoved && nextAlive.next != null) ||
                        (prevAlive != null && prevAlive.isRemoved)) { continue@L }
                    return
                }


            }
        }
    }

    private companion object {
        /**
         * The updaters name the backing fields by literal string, so renaming those fields makes
         * these lookups fail when the class loads.
         */
        val NEXT_UPDATER = AtomicReferenceFieldUpdater.newUpdater(LockFreeLinkedListNode::class.java, Any::class.java, "_next\$volatile")
        val PREV_UPDATER = AtomicReferenceFieldUpdater.newUpdater(LockFreeLinkedListNode::class.java, Any::class.java, "_prev\$volatile")
    }
}
