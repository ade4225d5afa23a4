/*
 * Wraps either a new CompletionTask or a ProviderOwner in one source field. The no-argument
 * constructor supports setException, and the owner constructor supports get.
 */
package unnamed;

public final class CompletionSourceAdapter implements Provider {
    public final Object source;

    public CompletionSourceAdapter() {
        this.source = new CompletionTask<>();
    }

    public void setException(Exception exception) {
        CompletionTask completionSource = (CompletionTask) this.source;
        // Under the task's lock, the first completion stores the exception, wakes threads waiting
        // on the lock and calls dispatchCompletion. A second completion throws
        // IllegalStateException.
        synchronized (completionSource.lock) {
            if (!completionSource.completed) {
                completionSource.completed = true;
                completionSource.exception = exception;
                completionSource.lock.notifyAll();
                completionSource.dispatchCompletion();
            } else {
                throw new IllegalStateException("Cannot set the error on a completed task.");
            }
        }
    }

    @Override
    public Object get() {
        InstanceHolder provider = ((ProviderOwner) this.source).holder;
        // get needs the owner's holder to be non-null and returns it.
        Checks.checkNotNull(provider);
        return provider;
    }

    public CompletionSourceAdapter(ProviderOwner owner) {
        this.source = owner;
    }
}
