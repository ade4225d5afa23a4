// Stand-in for Mixpanel FeatureFlagManager (its cached flags, timing and waiting callbacks) (library fragment; only the members its callers use).
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class FlagStore {
    public final Object flagsLock = new Object();
    public Context context;
    public Map<String, FeatureFlag> flags;
    public long flagsTimestamp;
    public long maxAgeMillis = Long.MAX_VALUE;
    public int generation;
    public Timing timing;
    public Map flagCache;
    public final Set<String> seenFlags = new HashSet<>();
    public final Set<String> trackedFlags = new HashSet<>();
    public final Set<String> loggedFlags = new HashSet<>();
    public ArrayList<FlagCallback> pendingCallbacks = new ArrayList<>();
    public boolean fetching;

    public boolean isStale(FeatureFlag flag) {
        return flag != null && System.currentTimeMillis() - flagsTimestamp > maxAgeMillis;
    }

    public SharedPreferences getPreferences() {
        return context == null ? null : context.getSharedPreferences("mixpanel.flags", Context.MODE_PRIVATE);
    }

    public static void notifyCallback(FlagCallback callback, Object result) {
        callback.onComplete(result);
    }

    public static final class Timing {
        public final long start;
        public final long end;

        public Timing(long start, long end) {
            this.start = start;
            this.end = end;
        }
    }
}
