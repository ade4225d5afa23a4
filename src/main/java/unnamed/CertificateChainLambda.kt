/*
 * Returns the handshake's certificates cast to X509Certificate; throws NullPointerException when
 * the handshake is null.
 */
package unnamed

import java.security.cert.X509Certificate

internal class CertificateChainLambda internal constructor(private val id: HandshakeInfo) : () -> List<X509Certificate> {

  override fun invoke(): List<X509Certificate> {
    return id.handshake!!.certificates().map { certificate -> certificate as X509Certificate }
  }
}
