/*
 * Adapts TLS socket setup to the Android runtime. A list of socket adapters is built once, and
 * unsupported ones are dropped. Each TLS call then goes to the first adapter whose matchesSocket
 * accepts the socket. Certificate chain cleaning uses Android trust manager extensions when they
 * can be built, and otherwise the inherited cleaner. Cleartext permission comes from the platform
 * network security policy.
 */
package unnamed

import android.annotation.SuppressLint
import android.net.http.X509TrustManagerExtensions
import android.os.Build
import android.security.NetworkSecurityPolicy
import javax.net.ssl.SSLSocket
import javax.net.ssl.X509TrustManager
import okhttp3.Protocol

class AndroidSocketPlatform : Logger2() {
  /**
   * List order sets priority: the API 29 adapter comes first, and it exists only on the Android
   * runtime at SDK 29 or higher.
   */
  @JvmField
  val providers: ArrayList<SocketAdapter> = listOfNotNull<SocketAdapter>(
    if (Logger2.isAndroidRuntime() && Build.VERSION.SDK_INT >= 29) Api29SocketAdapter() else null,
    Api23WrapperSocketAdapter(AndroidTlsWrapper.factory),
    Api23WrapperSocketAdapter(Api23Adapters.instance),
    Api23WrapperSocketAdapter(Api21Adapters.instance)
  ).filterTo(ArrayList()) { it.isSupported() }

  override fun buildCertificateChainCleaner(trustManager: X509TrustManager): AbstractHasher {
    // Falls back to the base cleaner when the trust manager has no Android extensions.
    val extensions = try {
      X509TrustManagerExtensions(trustManager)
    } catch (e: IllegalArgumentException) {
      null
    }
    val cleaner = if (extensions != null) AndroidCertificateChainCleaner(trustManager, extensions) else null
    return cleaner ?: super.buildCertificateChainCleaner(trustManager)
  }

  override fun configureTlsExtensions(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
    // If no adapter matches the socket, nothing is configured, and getSelectedProtocol below
    // returns null.
    providers
      .firstOrNull { it.matchesSocket(sslSocket) }
      ?.configureProtocols(sslSocket, hostname, protocols)
  }

  override fun getSelectedProtocol(sslSocket: SSLSocket): String? =
    providers
      .firstOrNull { it.matchesSocket(sslSocket) }
      ?.getSelectedProtocol(sslSocket)

  @SuppressLint("NewApi")
  override fun isCleartextTrafficPermitted(hostname: String): Boolean =
    NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(hostname)

  companion object {
    @JvmField
    val SDK_SUPPORTED: Boolean = Logger2.isAndroidRuntime() && Build.VERSION.SDK_INT >= 29
  }
}
