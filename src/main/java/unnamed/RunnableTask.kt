package unnamed

/**
 * A task that resumes [handler] through [dispatcher] on [run].
 */
class RunnableTask(
  val dispatcher: ContinuationDispatcher,
  val handler: CancellableContinuation<Unit>,
) : Runnable {

  override fun run() {
    // Resumes handler with Unit, passing dispatcher through.
    handler.resumeUndispatched(dispatcher, Unit)
  }
}
