package unnamed

/**
 * Turns a stored state into a [Result]: a [FailureHolder] becomes a failure, anything else a success.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Any?.convertResult(): Result<T> = when (this) {
    is FailureHolder -> Result.failure(exception)
    else -> Result.success(this as T)
}
