/*
 * Catches a callback up with a recorded lifecycle state by invoking, in order, each stage the
 * state has reached.
 */
package unnamed;

import android.os.Bundle;

public final class LifecycleDispatcher implements Runnable {
    public final LifecycleCallback callback;
    public final LifecycleState lifecycle;

    public LifecycleDispatcher(LifecycleState lifecycle, LifecycleCallback callback) {
        this.callback = callback;
        this.lifecycle = lifecycle;
    }

    @Override // java.lang.Runnable
    public final void run() {
        LifecycleState lifecycleState = this.lifecycle;
        int state = lifecycleState.state;
        LifecycleCallback lifecycleCallback = this.callback;
        if (state > 0) {
            Bundle bundle = lifecycleState.savedState;
            // onCreate gets the nested bundle stored under the ConnectionlessLifecycleHelper key,
            // or null when no saved state exists.
            lifecycleCallback.onCreate(bundle != null ? bundle.getBundle("ConnectionlessLifecycleHelper") : null);
        }
        // Later checks reread the field instead of the local copy, so a callback that changes the
        // state affects them. Example: state 3 calls onCreate, onStart and onResume, but not
        // onStop.
        if (this.lifecycle.state >= 2) {
            lifecycleCallback.onStart();
        }
        if (this.lifecycle.state >= 3) {
            lifecycleCallback.onResume();
        }
        if (this.lifecycle.state >= 4) {
            lifecycleCallback.onStop();
        }
    }
}
