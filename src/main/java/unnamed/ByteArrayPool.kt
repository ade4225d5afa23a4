/*
 * Pool of byte arrays in which a bucket's size equals its byte count, since each element is one
 * byte, and alloc creates each array new.
 */
package unnamed

import android.util.SparseIntArray

open class ByteArrayPool(
    memoryTrimmableRegistry: ValueProvider,
    poolParams: PoolParameters,
    poolStatsTracker: PoolStatisticsTracker
) : ObjectPool<ByteArray>(
    memoryTrimmableRegistry,
    poolParams,
    poolStatsTracker
),
    ByteArrayResult {

    /**
     * Keys of the SparseIntArray, which it keeps in ascending order; this is empty when no bucket
     * sizes are given.
     */
    val bucketSizes = poolParams.bucketSizes
        ?.let { sparseArray: SparseIntArray ->
            IntArray(sparseArray.size()) { index ->
                sparseArray.keyAt(index)
            }
        }
        ?: IntArray(0)

    final override fun alloc(size: Int): ByteArray {
        return ByteArray(size)
    }

    final override fun free(value: ByteArray) {
    }

    final override fun getSizeInBytes(bucketedSize: Int): Int {
        return bucketedSize
    }

    final override fun getBucketedSize(bucket: Int): Int {
        if (bucket <= 0) {
            throw ObjectPool.InvalidSizeException(bucket)
        }
        // The first bucket at least as large wins, so with buckets 16 and 64 a request for 20
        // gives 64, while 100 matches none and stays 100.
        bucketSizes.forEach { size ->
            if (size >= bucket) {
                return size
            }
        }
        return bucket
    }

    final override fun getBucketedSizeForValue(value: ByteArray): Int {
        return value.size
    }
}
