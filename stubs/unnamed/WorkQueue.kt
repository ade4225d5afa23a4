// Stand-in for okhttp's concurrent.TaskQueue.
package unnamed

class WorkQueue(val name: String) {
    fun cancelAll() {}
}
