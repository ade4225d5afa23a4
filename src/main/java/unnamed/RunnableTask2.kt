/*
 * Adapts a Runnable into a ScheduledTask with a delay and a daemon flag, and run simply delegates
 * to it.
 */
package unnamed

class RunnableTask2(
    @JvmField val runnable: Runnable,
    delayMillis: Long,
    daemon: Boolean
) : ScheduledTask(delayMillis, daemon) {
    override fun run() {
        runnable.run()
    }

    override fun toString(): String =
        "Task[" + runnable.javaClass.getSimpleName() + '@' + IdentityHash.of(runnable) + ", " + waitTime + ", " + (if (shutdownOnExit) "Blocking" else "Non-blocking") + ']'
}
