/*
 * When executed, hands the owner and stateRef's current config to the owner's listener.
 */
package unnamed

import kotlin.jvm.internal.Ref

class SessionTask(
    name: String,
    private val owner: Connection,
    private val stateRef: Ref.ObjectRef<SessionConfig>
) : NamedRunnable(name, doExecute = true) {

    override fun execute(): Long = with(owner) {

        // Here this refers to owner, not the task.
        listener.handle(this, stateRef.element)

        -1L
    }
}
