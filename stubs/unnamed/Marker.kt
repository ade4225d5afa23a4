// Stand-in for kotlinx.coroutines' internal Symbol (a named marker object).
package unnamed

class Marker(@JvmField val symbol: String) {
    override fun toString(): String = "<$symbol>"
}
