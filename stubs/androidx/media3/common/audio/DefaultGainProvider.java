// Stand-in for media3-common's DefaultGainProvider: the FadeProvider type and the renamed static bodies b and d.
package androidx.media3.common.audio;

public final class DefaultGainProvider {
    public interface FadeProvider {
        float getGainFactorAt(long j, long j2);
    }

    public static float b(long j, long j2) { return 1f; }

    public static float d(long j, long j2) { return 1f; }
}
