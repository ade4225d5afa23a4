// Stand-in for Guava's Futures helpers as a shrunk fragment (renamed in this tree): what its callers use.
package unnamed;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.Uninterruptibles;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public final class FutureUtils {
    public static Object getUninterruptibly(ListenableFuture future) throws ExecutionException {
        return Uninterruptibles.getUninterruptibly(future);
    }

    public static Object getDone(Future future) throws ExecutionException {
        return Futures.getDone(future);
    }
}
