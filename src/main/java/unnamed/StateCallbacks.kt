/*
 * Four lifecycle hooks: start, stop, pause and resume notifications.
 */
package unnamed

interface StateCallbacks {
    fun onStart()

    fun onStop()

    fun onPause()

    fun onResume()
}
