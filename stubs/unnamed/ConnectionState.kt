// Stand-in for the R8-merged value object that DnsHandler shares (an int-tagged state).
package unnamed

class ConnectionState(val kind: Int)
