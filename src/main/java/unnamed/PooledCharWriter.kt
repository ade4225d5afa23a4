/*
 * Builds a string in a char array taken from CharArrayPool; chars must be set before appending and
 * release called afterwards to return the array.
 */
package unnamed

import kotlin.math.max

internal class PooledCharWriter {
  lateinit var chars: CharArray
  var length: Int = 0

  fun append(value: String) {
    val valueLength = value.length
    if (valueLength == 0) return

    ensureCapacity(length, valueLength)
    value.toCharArray(chars, destinationOffset = length, startIndex = 0, endIndex = value.length)
    length += valueLength
  }

  fun appendLong(value: Long) {
    append(value.toString())
  }

  override fun toString(): String = String(chars, 0, length)

  fun ensureCapacity(currentLength: Int, additionalCapacity: Int) {
    val requiredCapacity = currentLength + additionalCapacity
    if (chars.size <= requiredCapacity) {
      // Grows to the larger of the needed size and double the current length. Example: length 100
      // plus 30 needs 130, so the array becomes 200 chars.
      val newSize = max(requiredCapacity, 2 * currentLength)
      chars = chars.copyOf(newSize = newSize)
    }
  }

  fun release() {
    val pool = CharArrayPool
    val array = chars
    // Return the buffer to the shared pool unless the pool is full.
    synchronized(pool) {
      val total = pool.charsTotal
      // Arrays that would bring the pooled total to the limit or beyond are not kept.
      if (array.size + total < PoolLimits.MAX_POOLED_CHARS) {
        pool.charsTotal = total + array.size
        pool.arrays.addLast(array)
      }
    }
  }
}
