// Stand-in for kotlinx.serialization.json's CharArrayPool.
package unnamed

object CharArrayPool {
    val arrays = ArrayDeque<CharArray>()
    var charsTotal = 0
}
