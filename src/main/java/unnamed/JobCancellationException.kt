/*
 * Cancellation exception holding its job, which is left out of serialization.
 */
package unnamed

import java.util.concurrent.CancellationException

class JobCancellationException(
    message: String,
    @JvmField @Transient val job: Job?,
) : CancellationException(message)
