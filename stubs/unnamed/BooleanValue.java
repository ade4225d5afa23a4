// Stand-in for Firebase Analytics measurement JS engine boolean (library fragment; only the members its callers use).
package unnamed;

public final class BooleanValue {
    public final Boolean value;

    public BooleanValue(Boolean value) {
        this.value = value;
    }
}
