// Stand-in for okhttp's RealConnection (its handshake, idle time, allocations and socket).
package unnamed

import java.net.Socket
import java.security.cert.Certificate

class HandshakeInfo {
    var handshake: Handshake? = null
    var idleAtNanos: Long = Long.MAX_VALUE
    val allocations: MutableList<Any> = ArrayList()
    var noNewExchanges = false
    var socket: Socket? = null

    // Stand-in for okhttp's Handshake.
    class Handshake(val certificates: List<Certificate>) {
        fun certificates(): List<Certificate> = certificates
    }
}
