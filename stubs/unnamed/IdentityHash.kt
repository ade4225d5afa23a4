// Stand-in for kotlinx.coroutines' hexAddress.
package unnamed

object IdentityHash {
    fun of(value: Any): String = Integer.toHexString(System.identityHashCode(value))
}
