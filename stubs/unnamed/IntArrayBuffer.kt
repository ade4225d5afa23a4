// Stand-in for kotlinx.serialization.internal.IntArrayBuilder.
package unnamed

class IntArrayBuffer {
    var buffer: IntArray = IntArray(0)
    var position = 0

    fun ensureCapacity(requiredCapacity: Int = position + 1) {
        if (buffer.size < requiredCapacity) buffer = buffer.copyOf(requiredCapacity.coerceAtLeast(buffer.size * 2))
    }
}
