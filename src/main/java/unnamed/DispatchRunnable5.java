/*
 * Runs one of three deferred actions chosen by type. Type 0 resets a FlagStore to its empty state,
 * removes its persisted flags and answers each waiting callback with false. Types 1 and 2 pass
 * target to plugin and text input layout static calls.
 */
package unnamed;

import android.content.SharedPreferences;

import com.google.android.material.textfield.TextInputLayout;

import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingPlugin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public final class DispatchRunnable5 implements Runnable {
    public final int type;
    public final Object target;

    public DispatchRunnable5(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        ArrayList<FlagCallback> list;
        switch (this.type) {
            case 0:
                FlagStore store = (FlagStore) this.target;
                store.generation++;
                // Flags and their timestamp are cleared together under flagsLock, so a reader
                // holding that lock never sees one without the other.
                synchronized (store.flagsLock) {
                    store.flags = null;
                    store.flagsTimestamp = 0L;
                }
                store.trackedFlags.clear();
                store.timing = new FlagStore.Timing(-1L, -1L);
                store.flagCache = Collections.synchronizedMap(new HashMap());
                store.loggedFlags.clear();
                if (store.context != null) {
                    SharedPreferences preferences = store.getPreferences();
                    if (preferences != null) {
                        preferences.edit().remove("mixpanel.flags.persistence").apply();
                    }
                }
                // The waiting list is swapped for a new one and fetching is reset before
                // notifying. Callbacks added during notification therefore go to the new list and
                // are not answered in this pass.
                list = store.pendingCallbacks;
                store.pendingCallbacks = new ArrayList<>();
                store.fetching = false;

                for (FlagCallback callback : list) {
                    FlagStore.notifyCallback(callback, Boolean.FALSE);
                }
                return;
            case 1:
                FlutterFirebaseMessagingPlugin.n((MessagingTaskSource) this.target);
                return;
            default:
                TextInputLayout.a((TextInputLayout) this.target);
                return;
        }
    }
}
