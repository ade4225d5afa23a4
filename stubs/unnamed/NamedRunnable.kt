// Stand-in for okhttp's concurrent.Task (the fragments override runOnce, cleanUp or execute).
package unnamed

abstract class NamedRunnable(val name: String, val doExecute: Boolean) {
    open fun runOnce(): Long = -1L

    open fun cleanUp(): Long = -1L

    open fun execute(): Long = -1L
}
