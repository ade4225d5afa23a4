// Stand-in for a Fresco image-pipeline type (renamed in this tree): only what its callers use.
package unnamed;

public enum PrefetchFlag {
    YES,
    NO,
    UNSET;

    public int intValue() {
        return ordinal();
    }
}
