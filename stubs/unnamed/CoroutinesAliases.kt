// Joins the coroutines fragments' names to the real kotlinx.coroutines types they stand for.
package unnamed

typealias FlowCollector<T> = kotlinx.coroutines.flow.FlowCollector<T>

typealias Flow<T> = kotlinx.coroutines.flow.Flow<T>

typealias Job = kotlinx.coroutines.Job

typealias CoroutineScope = kotlinx.coroutines.CoroutineScope

typealias CoroutineScope2 = kotlinx.coroutines.CoroutineScope

typealias CancellableContinuation<T> = kotlinx.coroutines.CancellableContinuation<T>

typealias StateHolder<S> = ThreadContextElement<S>

typealias DisposableHandle = kotlinx.coroutines.DisposableHandle

typealias Disposable = kotlinx.coroutines.DisposableHandle
