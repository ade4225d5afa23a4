package unnamed

object SingletonHolder {
    @JvmField
    var instance: SharedState? = null

    /**
     * Creates SharedState on the first call. Always returns false.
     */
    @JvmStatic
    fun ensureInitialized(): Boolean {
        if (instance == null) {
            synchronized(SingletonHolder::class.java) { instance = SharedState() }
        }
        return false
    }

    interface Marker
}
