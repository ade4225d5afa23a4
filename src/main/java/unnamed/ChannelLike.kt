/*
 * Declares a generic receiving contract: cancellation with an optional cause, iteration, plain,
 * suspending and select-clause receive, and polling.
 */
package unnamed

import java.util.concurrent.CancellationException

interface ChannelLike<E> {

    fun cancel(throwable: CancellationException?)
    fun iterator(): EventIterator<E>
    fun receive(coroutineContext: Request3): Any?
    suspend fun receiveSuspend(): Any?
    fun onReceiveSelect(): SelectClause
    fun poll(): Any
}
