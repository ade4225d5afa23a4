package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

/**
 * A [CancelHandler] that interrupts the blocking thread immediately when cancelled.
 */
class InterruptibleBlocker : CancelHandler() {
  /**
   * The thread that created this handler; it is interrupted on cancellation.
   */
  val blockingThread = Thread.currentThread()

  /**
   * Disposed once the blocking work finishes before any cancellation.
   */
  var handle: DisposableHandle? = null

  override val isInterruptible get() = true

  /**
   * Current state; the field name is looked up by [stateUpdater].
   */
  @Volatile
  private var `_state$volatile` = UNSUBMITTED

  private fun illegalState(state: Int): Nothing =
    error("Illegal state $state")

  companion object {
    /** The blocking work is still running. */
    val UNSUBMITTED = 0
    /** The blocking work finished without being interrupted. */
    val SUBMITTED = 1
    /** Cancellation is interrupting the blocking thread. */
    val UNWINDING = 2
    /** The blocking thread has been interrupted. */
    val UNWOUND = 3

    val stateUpdater =
      AtomicIntegerFieldUpdater.newUpdater(InterruptibleBlocker::class.java, "_state\$volatile")
  }

  /**
   * Interrupts the blocking thread if its work is still running; otherwise does nothing.
   */
  override fun cancel(cause: Throwable?) {
    loop@ while (true) {
      when (val state = stateUpdater.get(this)) {
        UNSUBMITTED -> {
          // Only the caller winning this CAS interrupts; finish() spins while UNWINDING, so the
          // interrupt lands before finish() returns.
          if (stateUpdater.compareAndSet(this, state, UNWINDING)) {
            blockingThread.interrupt()
            stateUpdater.set(this, UNWOUND)
            break@loop
          }
        }
        // The work already finished, or another cancel already owns the interrupt, so there is
        // nothing more to do.
        SUBMITTED, UNWINDING, UNWOUND -> {
          break@loop
        }
        else -> illegalState(state)
      }
    }
  }

  /**
   * Called by the blocking thread when its work is done. Disposes [handle] if no
   * cancellation happened, otherwise waits for the interrupt and clears it.
   */
  fun finish() {
    // Retries only when a CAS loses to cancel, or busy-waits while cancel is interrupting.
    loop@ while (true) {
      when (val state = stateUpdater.get(this)) {
        UNSUBMITTED -> {
          // After SUBMITTED, cancel never interrupts this thread.
          if (stateUpdater.compareAndSet(this, state, SUBMITTED)) {
            handle?.dispose()
            break@loop
          }
        }
        UNWINDING -> {
          // wait on UNWOUND to prevent interruption of the following code
        }
        UNWOUND -> {
          // clear interrupt status and proceed
          Thread.interrupted()
          break@loop
        }
        else -> illegalState(state)
      }
    }
  }
}
