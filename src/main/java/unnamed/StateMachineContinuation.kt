/*
 * On each resume it keeps the label and the last result for the state machine. It sets the label's
 * sign bit and re-enters resolve, passing this continuation so that resolve can continue from the
 * stored label.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation state of the suspending [SuspendFunctionRunner.resolve].
 */
internal class StateMachineContinuation(
  continuation: Continuation<Any?>
) : ContinuationImpl(continuation) {
  @JvmField var label = 0
  @JvmField var result: Any? = null
  override fun invokeSuspend(result: Result<Any?>): Any? {
    this.result = result
    label = label or Int.MIN_VALUE
    return SuspendFunctionRunner.resolve(this)
  }
}
