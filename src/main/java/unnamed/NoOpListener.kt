/*
 * Gives onStart, onStop, onPause and onResume empty bodies; because the class is open, subclasses
 * override only the hooks they need.
 */
package unnamed

open class NoOpListener : StateCallbacks {
    override fun onStart() {}
    override fun onStop() {}
    override fun onPause() {}
    override fun onResume() {}
}
