/*
 * Holds one ConnectionPool created with the default TaskScheduler.
 */
package unnamed

class ExpiringDelegate {
    val delegate = ConnectionPool(TaskScheduler.DEFAULT)
}
