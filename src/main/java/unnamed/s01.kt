/*
 * Singleton scope whose coroutine context is always EmptyCoroutineContext.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * 使用空协程上下文的协程作用域
 */
object s01 : CoroutineScope2 {
    override val coroutineContext: CoroutineContext
        get() = EmptyCoroutineContext
}
