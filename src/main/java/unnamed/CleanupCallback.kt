/*
 * On start, runs the writer's cleaner only once its status is completed.
 */
package unnamed

class CleanupCallback(val cacheWriter: CacheStore.Writer) : NoOpListener() {

    override fun onStart() {
        if (cacheWriter.status.isCompleted()) {
            cacheWriter.cleaner.clean()
        }
    }

    override fun onStop() {}
}
