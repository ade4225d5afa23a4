// Stand-in for okhttp's Android10SocketAdapter.
package unnamed

import javax.net.ssl.SSLSocket
import okhttp3.Protocol

class Api29SocketAdapter : SocketAdapter {
    override fun isSupported(): Boolean = false

    override fun matchesSocket(sslSocket: SSLSocket): Boolean = false

    override fun getSelectedProtocol(sslSocket: SSLSocket): String? = null

    override fun configureProtocols(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {}
}
