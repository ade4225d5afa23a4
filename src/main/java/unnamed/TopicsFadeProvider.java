/*
 * Holds three small helpers: one returns the TopicsManager class, one appends a long to a string,
 * as concat(42, "id") gives "id42", and one answers gain requests by delegating both times to
 * DefaultGainProvider.b.
 */
package unnamed;

import android.adservices.topics.TopicsManager;

import androidx.media3.common.audio.DefaultGainProvider;

public final class TopicsFadeProvider implements DefaultGainProvider.FadeProvider {
    public static Class topicsManagerClass() {
        return TopicsManager.class;
    }

    public static String concat(long j, String str) {
        return new StringBuilder(str).append(j).toString();
    }

    @Override
    public float getGainFactorAt(long j, long j2) {
        return DefaultGainProvider.b(j, j2);
    }
}
