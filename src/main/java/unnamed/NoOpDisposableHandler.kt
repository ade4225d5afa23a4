package unnamed

/**
 * A completion handler that disposes [disposable] when invoked.
 */
class NoOpDisposableHandler(
  val disposable: Disposable,
) : CompletionNode() {
  /**
   * Disposes for any cause, including a null one.
   */
  override fun onCancelled(cause: Throwable?) {
    disposable.dispose()
  }

  override fun isCancellable(): Boolean = false
}
