/*
 * Writes the journal's writer synchronously once, passing any IOException to
 * journal.handleFailure, and returns -1.
 */
package unnamed

import java.io.IOException

class FlushTask(name: String, val journal: Connection) : NamedRunnable(name, true) {
    override fun runOnce(): Long {
        try {
            journal.writer.writeSynchronously(false, 2, 0)
        } catch (e: IOException) {
            journal.handleFailure(e)
        }
        return -1
    }
}
