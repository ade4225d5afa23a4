// Stand-in for okhttp's AndroidCertificateChainCleaner (a CertificateChainCleaner, the fragments' AbstractHasher).
package unnamed

import android.net.http.X509TrustManagerExtensions
import javax.net.ssl.X509TrustManager

class AndroidCertificateChainCleaner(
    val trustManager: X509TrustManager,
    val x509TrustManagerExtensions: X509TrustManagerExtensions,
) : AbstractHasher()
