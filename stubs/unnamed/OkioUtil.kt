// Stand-in for okio's -Util.kt checkOffsetAndCount and -JvmOkio.kt isAndroidGetsocknameError.
package unnamed

fun checkOffsetAndCount(size: Long, offset: Long, byteCount: Long) {
    if (offset or byteCount < 0 || offset > size || size - offset < byteCount) {
        throw ArrayIndexOutOfBoundsException("size=$size offset=$offset byteCount=$byteCount")
    }
}

/**
 * Requires null cause; okio requires non-null cause.
 */
fun AssertionError.isSocketClosedError(): Boolean = cause == null && message?.contains("getsockname failed") == true
