package unnamed

import androidx.core.util.Pools

import java.nio.ByteBuffer

import kotlin.jvm.JvmStatic

object BufferPools {
	/**
	 * Creates a synchronized [ByteBuffer] pool, pre-filled with one 16 KiB buffer per slot.
	 */
	@JvmStatic
	fun createBufferPool(poolFactory: PoolFactory): Pools.Pool<ByteBuffer> {
		val maxNumThreads = poolFactory.config.poolParams.maxNumThreads
		val pool: Pools.Pool<ByteBuffer> = Pools.SynchronizedPool(maxNumThreads)
		// Fills every slot, so up to maxNumThreads callers can acquire a buffer before any is
		// released.
		for (i in 0 until maxNumThreads) {
			pool.release(ByteBuffer.allocate(16384))
		}
		return pool
	}
}
