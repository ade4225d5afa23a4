/*
 * Adapts a callable reference to a one-argument function that forwards each throwable to the
 * receiver's onCancelled.
 */
package unnamed

import kotlin.jvm.internal.FunctionReferenceImpl

class CancelHandlerReference(arity: Int, receiver: Any?, owner: Class<*>?, name: String, signature: String, flags: Int) :
  FunctionReferenceImpl(arity, receiver, owner, name, signature, flags),
  Function1<Throwable?, Any?> {

  /**
   * A receiver that is not a CompletionNode fails the cast here.
   */
  override fun invoke(p1: Throwable?) {
    (receiver as CompletionNode).onCancelled(p1)
  }
}
