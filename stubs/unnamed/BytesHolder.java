// Stand-in for a safe-parcelable with one byte[] field (library fragment; only the members its callers use).
package unnamed;

public final class BytesHolder {
    public final byte[] value;

    public BytesHolder(byte[] value) {
        this.value = value;
    }
}
