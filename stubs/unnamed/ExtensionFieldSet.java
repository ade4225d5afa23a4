// Stand-in for protobuf-lite FieldSet (library fragment; only the members its callers use).
package unnamed;

public final class ExtensionFieldSet<T> implements Cloneable {
    public boolean isImmutable;

    @Override
    public ExtensionFieldSet<T> clone() {
        return new ExtensionFieldSet<>();
    }

    public void makeImmutable() {
        isImmutable = true;
    }
}
