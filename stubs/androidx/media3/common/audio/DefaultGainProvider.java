// Stand-in for media3-common's DefaultGainProvider: the FadeProvider type and the renamed static body b.
package androidx.media3.common.audio;

public final class DefaultGainProvider {
    public interface FadeProvider {
        float getGainFactorAt(long j, long j2);
    }

    public static float b(long j, long j2) { return 1f; }
}
