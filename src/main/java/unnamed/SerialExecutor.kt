/*
 * Pairs an executor with a deque of pending runnables.
 */
package unnamed

import java.util.ArrayDeque
import java.util.concurrent.Executor

class SerialExecutor(val executor: Executor) {
    val tasks: ArrayDeque<Runnable> = ArrayDeque()
}
