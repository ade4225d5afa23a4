/*
 * Groups small platform helpers with a value supplier and an interpolator. Static methods return a
 * color space constant, read a node's minimum interval between content changes and log through
 * HMSLog, while get and getInterpolation serve the two implemented interfaces.
 */
package unnamed;

import android.graphics.ColorSpace;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.constraintlayout.core.state.Interpolator;
import androidx.constraintlayout.core.state.Transition;

import com.huawei.hms.support.log.HMSLog;

import java.time.Duration;

public final class AccessibilityUtils implements ValueSupplier, Interpolator {

    public static ColorSpace.Named smpteColorSpace() {
        return ColorSpace.Named.SMPTE_C;
    }

    public static Duration minContentChangeDuration(final AccessibilityNodeInfo info) {
        return info.getMinDurationBetweenContentChanges();
    }

    @Override
    public final Object get() {
        return 2;
    }

    @Override
    public final float getInterpolation(final float input) {
        return Transition.e(input);
    }

    public static void logInfo(final int tag, final String prepend, final String message) {
        // For prepend "id" and tag 5 the identifier is "id5", which is passed as HMSLog.i's second
        // argument after the message.
        final StringBuilder identifier = new StringBuilder(prepend);
        identifier.append(tag);
        HMSLog.i(message, identifier.toString());
    }
}
