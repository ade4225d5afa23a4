package unnamed

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * Reads argument [key] of a channel call. The two name strings are the parameter names of the
 * call and the result, kept by the callers.
 */
object CallArguments {
    @JvmStatic
    fun argument(
        call: MethodCall,
        callName: String,
        result: MethodChannel.Result,
        resultName: String,
        key: String,
    ): Any? = call.argument<Any?>(key)
}

/** The argument [key] as a map, or null when it is absent or not a map. */
fun MethodCall.argumentMap(key: String): Map<String, Any?>? =
    @Suppress("UNCHECKED_CAST")
    (argument<Any?>(key) as? Map<String, Any?>)

/** The argument [key] as a boolean, or [defaultValue] when it is absent. */
fun MethodCall.getBooleanArgument(key: String, defaultValue: Boolean): Boolean =
    argument<Boolean>(key) ?: defaultValue
