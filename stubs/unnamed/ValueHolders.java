// Stand-in for a holder of one value (library fragment; only the members its callers use).
package unnamed;

public final class ValueHolders {
    public static final class Holder<T> {
        public final T value;

        public Holder(T value) {
            this.value = value;
        }
    }
}
