// Stand-in for the Google logging library's deferred log-record task.
package unnamed

import java.util.logging.Level

class LogTask(val level: Level, val throwable: Exception?, val msg: String, val args: Array<out Any?>) : Runnable {
    override fun run() {}
}
