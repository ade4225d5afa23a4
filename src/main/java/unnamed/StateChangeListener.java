/*
 * Resets the handler held by the owner's handlerRef each time the notifier reports false; a true
 * change is ignored.
 */
package unnamed;

public final class StateChangeListener implements StateNotifier.Listener {
    public final StateNotifier owner;

    public StateChangeListener(StateNotifier notifier) {
        this.owner = notifier;
    }

    @Override
    public final void onChanged(boolean z) {
        if (z) {
            return;
        }
        this.owner.handlerRef.get().reset();
    }
}
