/*
 * Comparator singleton that orders Long values ascending; a non-Long argument throws
 * ClassCastException.
 */
package unnamed;

import java.util.Comparator;

public final class TimestampComparator implements Comparator {
    public static final TimestampComparator INSTANCE = new TimestampComparator();

    public TimestampComparator() {
    }

    @Override
    public final int compare(Object l, Object l2) {
        // Long.compare avoids the overflow that subtracting large values would cause.
        return Long.compare(((Long) l).longValue(), ((Long) l2).longValue());
    }
}
