// Stand-in for Firebase Analytics measurement session tracker (zzkp) (library fragment; only the members its callers use).
package unnamed;

import android.os.Handler;
import android.os.Looper;

public class ActivityTracker {
    public final Object owner;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public SessionState sessionState;
    public DelayedCallback delayedCallback;
    public SessionReporter sessionReporter;
    public boolean wasPaused;

    public ActivityTracker(Object owner) {
        this.owner = owner;
    }

    public void checkThread() {
    }

    public void checkInitialized() {
    }
}
