// Stand-in for Firebase Analytics measurement session reporter (zzkr) (library fragment; only the members its callers use).
package unnamed;

public class SessionReporter {
    public ActivityTracker tracker;

    public void report(long currentTimeMillis, long elapsedRealtime) {
    }
}
