package unnamed

import java.net.Proxy
import java.net.ProxySelector
import okhttp3.Address
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.HttpUrl
import okhttp3.Route
import okhttp3.internal.connection.RouteDatabase
import okhttp3.internal.immutableListOf
import okhttp3.internal.toImmutableList

/**
 * Selects the proxies and routes to try when connecting to an address.
 */
class RouteSelector(
  val address: Address,
  val routeDatabase: RouteDatabase,
  val call: Call,
  val eventListener: EventListener,
) {
  /* State for negotiating the next proxy to use. */
  var proxies: List<Proxy>
  var nextProxyIndex = 0

  var socketAddresses: Any = emptyList<Any>()

  /* State for negotiating failed routes */
  val failedRoutes = mutableListOf<Route>()

  init {
    proxies = emptyList()
    // Proxies are chosen once, at construction; this list is never empty.
    this.proxies = selectProxies(address.url, address.proxySelector)
  }

  /** If this has a next route to attempt. */
  operator fun hasNext(): Boolean = nextProxyIndex < proxies.size || failedRoutes.isNotEmpty()

  private fun selectProxies(
    url: HttpUrl,
    proxySelector: ProxySelector,
  ): List<Proxy> {
    val proxy = address.proxy
    if (proxy != null) return immutableListOf(proxy)
    val uri = url.toUri()
    // With no host there is no selector lookup; a direct connection is used.
    return if (uri.host == null) {
      immutableListOf(Proxy.NO_PROXY)
    } else {
      val proxiesOrNull = proxySelector.select(uri)
      // A null or empty selector answer also falls back to NO_PROXY.
      if (proxiesOrNull == null || proxiesOrNull.isEmpty()) {
        immutableListOf(Proxy.NO_PROXY)
      } else {
        proxiesOrNull.toImmutableList()
      }
    }
  }

  class RouteList(
    val routes: ArrayList<Route>,
  ) {
    var nextRouteIndex = 0

    operator fun hasNext(): Boolean = nextRouteIndex < routes.size
  }
}
