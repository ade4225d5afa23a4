// Stand-in for Play services ObjectWrapper (library fragment; only the members its callers use).
package unnamed;

public final class WrappedObject<T> {
    public final T value;

    public WrappedObject(T value) {
        this.value = value;
    }
}
