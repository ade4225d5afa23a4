/*
 * Inline wrapper that holds either a plain value or a Failed marker, where Closed is a failure
 * carrying an optional cause, and getOrThrow and toString branch on which one it holds.
 */
package unnamed

import kotlin.PublishedApi
import kotlin.jvm.JvmField
import kotlin.jvm.JvmInline

@JvmInline
internal value class Result2<out T> @PublishedApi internal constructor(@PublishedApi internal val value: Any?) {
    companion object {
        private val FAILED = Failed()
    }

    // Returns normally unless the value is a failure; a closed result rethrows its cause when it has one.
    fun getOrThrow() {
        if (value !is Failed) return
        // A failure that is not Closed, such as FAILED, has no cause to rethrow.
        if (value !is Closed) throw IllegalStateException("Trying to call 'getOrThrow' on a failed result of a non-closed channel")
        throw value.cause ?: IllegalStateException("Trying to call 'getOrThrow' on a channel closed without a cause")
    }

    override fun toString(): String = when (value) {
        is Closed -> value.toString()
        else -> "Value($value)"
    }

    @PublishedApi
    internal open class Failed {
        override fun toString(): String = "Failed"
    }

    @PublishedApi
    internal class Closed(@JvmField val cause: Throwable?) : Failed() {
        /**
         * Two Closed markers are equal when their causes are equal, including when both causes are
         * null.
         */
        override fun equals(other: Any?): Boolean = other is Closed && cause == other.cause
        override fun hashCode(): Int = cause?.hashCode() ?: 0
        override fun toString(): String = "Closed($cause)"
    }
}
