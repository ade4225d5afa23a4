// Stand-in for Guava's AbstractFuture.Cancellation.
package unnamed;

/**
 * It lacks Guava's cause field.
 */
public final class CancellationState {
    public final boolean wasInterrupted;

    public CancellationState(boolean wasInterrupted) {
        this.wasInterrupted = wasInterrupted;
    }
}
