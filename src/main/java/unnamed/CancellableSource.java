/*
 * Cancels by completing the shared CancelSignal's task with a null value.
 */
package unnamed;

public final class CancellableSource {
    public final CancelSignal source = new CancelSignal();

    public final void cancel() {
        source.task.complete(null);
    }
}
