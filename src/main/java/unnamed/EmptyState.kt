/*
 * Handle with no list that prints as Empty{Active} or Empty{New}.
 */
package unnamed

class EmptyState(override val isActive: Boolean) : StateHandle {
    override val list: StateList? get() = null
    override fun toString(): String = "Empty{${if (isActive) "Active" else "New"}}"
}
