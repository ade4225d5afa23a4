// Stand-in for Guava's Range.
package unnamed;

import java.util.Objects;

public final class Interval<C> {
    public final Bound<C> lower;
    public final Bound<C> upper;

    /**
     * Does not check that lower is at most upper, unlike Guava's Range, which throws
     * IllegalArgumentException.
     */
    public Interval(Bound<C> lower, Bound<C> upper) {
        this.lower = lower;
        this.upper = upper;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Interval && lower.equals(((Interval) obj).lower) && upper.equals(((Interval) obj).upper);
    }

    @Override
    public int hashCode() {
        return Objects.hash(lower, upper);
    }
}
