// Stand-in for a safe-parcelable with an int and a String field (library fragment; only the members its callers use).
package unnamed;

public final class IntStringPair {
    public int number;
    public String text;

    public IntStringPair(int unused) {
    }
}
