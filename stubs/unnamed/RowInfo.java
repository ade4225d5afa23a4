// Stand-in for Firebase Analytics measurement upload row (library fragment; only the members its callers use).
package unnamed;

public final class RowInfo {
    public long rowId;
}
