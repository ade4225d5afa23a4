/*
 * Static helpers that each wrap a single platform call or cast, plus an Interpolator whose value
 * comes from Transition.b.
 */
package unnamed;

import androidx.constraintlayout.core.state.Interpolator;

public final class CompatUtil implements Interpolator {
    public static android.adservices.customaudience.CustomAudience.Builder setExpirationTime(android.adservices.customaudience.CustomAudience.Builder builder, java.time.Instant time) {
        return builder.setExpirationTime(time);
    }
    public static android.app.ApplicationExitInfo toApplicationExitInfo(Object info) {
        // Throws ClassCastException if info is not an ApplicationExitInfo.
        return (android.app.ApplicationExitInfo) info;
    }
    public static android.graphics.ColorSpace.Named getAcesColorSpace() {
        return  android.graphics.ColorSpace.Named.ACES;
    }
    public static StringBuilder newStringBuilder(int i, String prefix, String suffix) {
        // Builds prefix, number and suffix in that order, so (5, "a", "b") gives "a5b".
        return new StringBuilder(prefix).append(i).append(suffix);
    }
    @Override
    public float getInterpolation(float t) {
        return androidx.constraintlayout.core.state.Transition.b(t);
    }
}
