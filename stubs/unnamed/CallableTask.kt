// Stand-in for Guava's AsyncCallable.
package unnamed

import com.google.common.util.concurrent.ListenableFuture

interface CallableTask {
    fun call(): ListenableFuture<*>
}
