// Stand-in for okhttp's platform.Platform (AndroidSocketPlatform calls it Logger2); its certificate chain
// cleaner is the fragments' AbstractHasher.
package unnamed

import javax.net.ssl.SSLSocket
import javax.net.ssl.X509TrustManager
import okhttp3.Protocol

open class Platform {
    open fun buildCertificateChainCleaner(trustManager: X509TrustManager): AbstractHasher = AbstractHasher()

    open fun configureTlsExtensions(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {}

    open fun getSelectedProtocol(sslSocket: SSLSocket): String? = null

    open fun isCleartextTrafficPermitted(hostname: String): Boolean = true

    /**
     * Drops every message, unlike okhttp's Platform, which logs through java.util.logging.
     */
    fun log(message: String, level: Int, t: Throwable?) {}

    companion object {
        val instance = Platform()

        fun isAndroidRuntime(): Boolean = "Dalvik" == System.getProperty("java.vm.name")
    }
}

typealias Logger2 = Platform
