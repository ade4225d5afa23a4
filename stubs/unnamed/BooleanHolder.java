// Stand-in for a safe-parcelable with one boolean field (library fragment; only the members its callers use).
package unnamed;

public final class BooleanHolder {
    public final boolean value;

    public BooleanHolder(boolean value) {
        this.value = value;
    }
}
