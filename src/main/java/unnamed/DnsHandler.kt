/*
 * A callback whose handle may throw IOException. SHARED_STATE is one ConnectionState built with 1.
 */
package unnamed

import java.io.IOException

public fun interface DnsHandler {
  @Throws(IOException::class)
  public fun handle(request: Request2?, response: ResponseBody)

  public companion object {
    @JvmField
    public val SHARED_STATE: ConnectionState = ConnectionState(1)
  }
}
