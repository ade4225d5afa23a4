/*
 * Suspending handler that receives a method map, arguments and a cancellation, and returns any
 * result.
 */
package unnamed

/** Suspending callback interface. */
interface SuspendCallback {
    suspend fun invoke(method: Map<*, *>, arguments: CallArguments, cancelOn: Invocation.Cancellation): Any?
}
