// Stand-in for the pool size limit of kotlinx.serialization.json's CharArrayPool.
package unnamed

object PoolLimits {
    const val MAX_POOLED_CHARS = 2 * 1024 * 1024
}
