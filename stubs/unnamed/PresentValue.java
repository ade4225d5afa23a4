// Stand-in for Play services Optional.of (library fragment; only the members its callers use).
package unnamed;

public final class PresentValue<T> {
    public final T value;

    public PresentValue(T value) {
        this.value = value;
    }
}
