// Stand-in for a Fresco image-pipeline type (renamed in this tree): only what its callers use.
package unnamed;

/**
 * Each callback goes straight to its Impl method, while Fresco's also drops calls after the last
 * result and catches callback exceptions.
 */
public abstract class BaseConsumer<T> implements Consumer<T> {
    public static boolean isLast(int status) {
        return (status & 1) == 1;
    }

    public static boolean isPrefetchFlag(int status) {
        return (status & 1) == 1;
    }

    @Override
    public void onNewResult(int status, T newResult) {
        onNewResultImpl(status, newResult);
    }

    @Override
    public void onFailure(Throwable t) {
        onFailureImpl(t);
    }

    @Override
    public void onProgressUpdate(float progress) {
        onProgressUpdateImpl(progress);
    }

    protected abstract void onNewResultImpl(int status, T newResult);

    protected abstract void onFailureImpl(Throwable t);

    protected abstract void onCancellationImpl();

    protected abstract void onProgressUpdateImpl(float progress);
}
