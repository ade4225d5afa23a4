// Stand-in for Firebase Analytics measurement delayed runnable (zzat) (library fragment; only the members its callers use).
package unnamed;

public class DelayedTask implements Runnable {
    public long scheduledAt;

    @Override
    public void run() {
    }

    public void reset() {
        scheduledAt = 0;
    }

    public void cancel() {
        scheduledAt = 0;
    }
}
