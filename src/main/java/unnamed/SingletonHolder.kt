/*
 * Lazily creates one shared SharedState using double-checked locking on a volatile field.
 * ensureInitialized always returns false.
 */
package unnamed

object SingletonHolder {
    @JvmField
    @Volatile
    var instance: SharedState? = null

    @JvmStatic
    fun ensureInitialized(): Boolean {
        if (instance == null) {
            synchronized(SingletonHolder::class.java) { if (instance == null) instance = SharedState() }
        }
        return false
    }

    interface Marker
}
