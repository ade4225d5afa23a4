/*
 * Extends Job with a getter for its cancellation cause exception.
 */
package unnamed

import java.util.concurrent.CancellationException

@Deprecated("Deprecated in the runtime library.")
interface DeprecatedJob : Job {
  fun getCancellationCause(): CancellationException
}
