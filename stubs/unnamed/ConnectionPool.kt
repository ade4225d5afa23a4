// Stand-in for okhttp's RealConnectionPool.
package unnamed

class ConnectionPool(val taskRunner: TaskScheduler) {
    val connections: MutableList<HandshakeInfo> = ArrayList()
    val keepAliveDuration: Long = 5 * 60 * 1_000_000_000L
    val taskQueue = WorkQueue("ConnectionPool")

    /**
     * Unlike okhttp, leaked entries are not pruned.
     */
    fun pruneAndGetIdleConnections(connection: HandshakeInfo, now: Long): Int = connection.allocations.size
}
