/*
 * Supplies the qualified and short key names for one performance-session flag to the
 * AbstractHasher base, passing the constructor int straight to it.
 */
package unnamed;

public final class MemoryCaptureFrequencyFgFlag extends AbstractHasher {
    public static MemoryCaptureFrequencyFgFlag instance;

    @Override
    public final String getQualifiedKey() {
        return "com.google.firebase.perf.SessionsMemoryCaptureFrequencyForegroundMs";
    }

    @Override
    public final String getShortKey() {
        return "sessions_memory_capture_frequency_fg_ms";
    }

    public MemoryCaptureFrequencyFgFlag(int i) {
        super(i);
    }
}
