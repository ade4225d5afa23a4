// Stand-in for Guava's Cut (a range endpoint).
package unnamed;

public abstract class Bound<C> implements Comparable<Bound<C>> {
    public final C endpoint;

    public Bound(C endpoint) {
        this.endpoint = endpoint;
    }

    public boolean isLessThan(C value) {
        return ((Comparable) endpoint).compareTo(value) <= 0;
    }

    /**
     * Compares endpoints only, while Guava's Cut orders a below cut before an above cut at the
     * same endpoint.
     */
    @Override
    public int compareTo(Bound<C> other) {
        return ((Comparable) endpoint).compareTo(other.endpoint);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Bound && compareTo((Bound<C>) obj) == 0;
    }

    @Override
    public int hashCode() {
        return endpoint.hashCode();
    }

    public static final class AtValue<C> extends Bound<C> {
        public AtValue(C endpoint) {
            super(endpoint);
        }
    }
}
