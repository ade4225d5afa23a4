// Stand-in for kotlinx.coroutines' Job as a coroutine context element (shortened name) (library fragment; only the members its callers use).
package unnamed;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;

public interface CoroutineJob extends CoroutineContext.Element {
    void cancel(CancellationException cause);

    boolean isActive();

    CancellationException getCancellationException();

    CompletionHandle invokeOnCompletion(boolean onCancelling, boolean invokeImmediately, Function1 handler);

    final class Key implements CoroutineContext.Key<CoroutineJob> {
        public static final Key INSTANCE = new Key();
    }
}
