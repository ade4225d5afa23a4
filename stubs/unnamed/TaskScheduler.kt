// Stand-in for okhttp's concurrent.TaskRunner.
package unnamed

class TaskScheduler {
    companion object {
        val DEFAULT = TaskScheduler()
    }
}
