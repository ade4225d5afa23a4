/*
 * Extends DeferredValue with offer, which takes a value, and closeWith, which takes a throwable.
 * Each returns a Boolean.
 */
package unnamed

import kotlin.SubclassOptInRequired

@SubclassOptInRequired
interface ValueChannel<T> : DeferredValue<T> {
    fun offer(value: T): Boolean
    fun closeWith(throwable: Throwable): Boolean
}
