/*
 * Fires a signal when a result's payload matches one or more of the filters held in the listener
 * registry.
 */
package unnamed;

import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

public final class EventDispatcher implements ResultListener {
    public final Signal signal;
    public final ListenerRegistry registry;

    public EventDispatcher(ListenerRegistry registry, Signal signal) {
        // Only the registry is checked for null; the signal is stored as given.
        Objects.requireNonNull(registry);
        this.registry = registry;
        this.signal = signal;
    }

    @Override // unnamed.ResultListener
    public final void onResult(ResultWrapper result) {
        // Iterating a CopyOnWriteArrayList walks a snapshot, so filters added or removed during
        // dispatch don't disturb this loop; every filter's matches is still called after the
        // signal fires.
        Iterator it = ((CopyOnWriteArrayList) this.registry.filters).iterator();
        boolean notified = false;
        while (it.hasNext()) {
            if (((EventFilter) it.next()).matches((EventPayload) result.getResult())) {
                // Fire the signal only once, however many filters match.
                if (!notified) {
                    this.signal.fire();
                    notified = true;
                }
            }
        }
    }
}
