/*
 * Collects unrelated helpers: an instance that acts as an interpolator by delegating to
 * Transition.a and as a task callback returning a fixed code, plus static functions for a color
 * space constant, a platform class, string appending, failure forwarding and path matching.
 */
package unnamed

import android.graphics.ColorSpace
import android.telephony.CellSignalStrengthNr

import androidx.constraintlayout.core.state.Interpolator
import androidx.constraintlayout.core.state.Transition

import com.google.android.gms.tasks.Task

class CompatUtils2(
) : MessageCallback, Interpolator {
    /**
     * 渐变动画
     */
    override fun getInterpolation(input: Float): Float {
        return Transition.a(input)
    }

    companion object {
        @JvmStatic
        fun dciP3ColorSpace(): ColorSpace.Named {
            return ColorSpace.Named.DCI_P3
        }

        @JvmStatic
        fun cellSignalStrengthNrClass(): Class<*> {
            return CellSignalStrengthNr::class.java
        }

        @JvmStatic
        fun appendAll(
            builder: StringBuilder,
            prefix: String,
            message: String,
            suffix: String,
            disabledWarningMessage: String,
        ) {
            // Appends in parameter order with no separators: "[", "x", "]", "!" adds "[x]!".
            builder.append(prefix)
            builder.append(message)
            builder.append(suffix)
            builder.append(disabledWarningMessage)
        }

        // Wraps an existing failure in a Result and passes it on.
        @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")
        @JvmStatic
        fun resumeWithFailure(
            failure: Result.Failure,
            function: (Result<Any?>) -> Any?,
        ) {
            function.invoke(Result<Any?>(failure))
        }

        @JvmStatic
        fun matchesConcatenation(resourceId: String, restOfPath: String, resourcePath: String): Boolean {
            // Exact concatenation only: "a" and "/b" match "a/b" but not "a//b".
            return resourcePath == resourceId + restOfPath
        }
    }

    /**
     * Ignores the task; the result is always 403.
     */
    override fun then(unused: Task<*>) = 403
}
