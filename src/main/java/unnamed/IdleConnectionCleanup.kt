/*
 * Runs one cleanup pass over a connection pool and returns how many nanoseconds to wait before the
 * next pass, or -1 when the pool holds no connections.
 */
package unnamed

internal class IdleConnectionCleanup(
    val pool: ConnectionPool,
    name: String,
) : NamedRunnable(name, true) {
    /**
     * Counts in-use and idle connections and finds the one idle longest. Evicts it when it has
     * idled at least keepAliveDuration or more than five are idle, returning 0 to rescan at once;
     * otherwise waits until it would expire. Example: keep-alive 5 min, longest idle 2 min,
     * returns 3 min.
     */
    override fun cleanUp(): Long {
        with(pool) {
            val now = System.nanoTime()
            var idleConnectionCount = 0
            var inUseConnectionCount = 0
            var longestIdleDurationNs = Long.MIN_VALUE
            var longestIdleConnection: HandshakeInfo? = null
            for (connection in connections) {
                synchronized(connection) {
                    if (pruneAndGetIdleConnections(connection, now) > 0) {
                        inUseConnectionCount++
                    } else {
                        idleConnectionCount++

                        val idleDurationNs = now - connection.idleAtNanos
                        if (idleDurationNs > longestIdleDurationNs) {
                            longestIdleDurationNs = idleDurationNs
                            longestIdleConnection = connection
                        }
                    }
                }
            }

            when {
                longestIdleDurationNs >= this.keepAliveDuration ||
                    idleConnectionCount > 5 -> {
                    val connection = longestIdleConnection!!
                    synchronized(connection) {
                        if (connection.allocations.isNotEmpty()) return 0L
                        // If the connection was reused and idled again since the scan, it is not
                        // evicted and 0 triggers a fresh pass.
                        if (connection.idleAtNanos + longestIdleDurationNs != now) return 0L
                        connection.noNewExchanges = true
                        this.connections.remove(longestIdleConnection)
                    }
                    connection.socket!!.closeQuietly()
                    if (connections.isEmpty()) taskQueue.cancelAll()
                    return 0L
                }
                idleConnectionCount > 0 -> return keepAliveDuration - longestIdleDurationNs
                inUseConnectionCount > 0 -> return this.keepAliveDuration
            }
            return -1
        }
    }
}
