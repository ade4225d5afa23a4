// Stand-in for okhttp's deferred socket adapter factories: ConscryptSocketAdapter.factory (AndroidTlsWrapper),
// BouncyCastleSocketAdapter.factory (Api23Adapters) and AndroidSocketAdapter.playProviderFactory (Api21Adapters).
// Api23WrapperSocketAdapter is the fragments' SocketAdapterDelegate (okhttp's DeferredSocketAdapter).
package unnamed

import javax.net.ssl.SSLSocket

private class NoSocketAdapterFactory : SocketAdapterDelegate.SocketAdapterFactory {
    override fun createSocketAdapter(sslSocket: SSLSocket): SocketAdapter = Api29SocketAdapter()

    override fun matchesSocket(sslSocket: SSLSocket): Boolean = false
}

object AndroidTlsWrapper {
    val factory: SocketAdapterDelegate.SocketAdapterFactory = NoSocketAdapterFactory()
}

object Api23Adapters {
    val instance: SocketAdapterDelegate.SocketAdapterFactory = NoSocketAdapterFactory()
}

object Api21Adapters {
    val instance: SocketAdapterDelegate.SocketAdapterFactory = NoSocketAdapterFactory()
}

typealias Api23WrapperSocketAdapter = SocketAdapterDelegate
