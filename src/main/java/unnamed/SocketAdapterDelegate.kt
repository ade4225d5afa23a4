/*
 * Lazily creates and caches a socket adapter from a factory and forwards protocol calls to it.
 * Matching always asks the factory; the delegate is built on the first matching socket inside a
 * synchronized getter and then reused for every later socket. Until an adapter exists, a
 * non-matching socket makes protocol calls do nothing and the selected protocol null.
 */
package unnamed

import javax.net.ssl.SSLSocket
import okhttp3.Protocol

class SocketAdapterDelegate(
@JvmField val socketAdapterFactory: SocketAdapterFactory) : SocketAdapter {

    @JvmField
    var delegate: SocketAdapter? = null

    override fun matchesSocket(sslSocket: SSLSocket): Boolean {
        return socketAdapterFactory.matchesSocket(sslSocket)
    }

    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        return getDelegate(sslSocket)?.getSelectedProtocol(sslSocket)
    }

    override fun configureProtocols(
        sslSocket: SSLSocket,
        host: String?,
        protocols: List<Protocol>
    ) {
        getDelegate(sslSocket)?.configureProtocols(sslSocket, host, protocols)
    }

    @Synchronized
    fun getDelegate(sslSocket: SSLSocket): SocketAdapter? {
        if (delegate == null && socketAdapterFactory.matchesSocket(sslSocket)) {
            delegate = socketAdapterFactory.createSocketAdapter(sslSocket)
        }

        return delegate
    }

    override fun isSupported(): Boolean {
        return true
    }

    interface SocketAdapterFactory {
        fun createSocketAdapter(sslSocket: SSLSocket): SocketAdapter
        fun matchesSocket(sslSocket: SSLSocket): Boolean
    }
}
