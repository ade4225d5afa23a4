// Stand-in for Firebase Analytics measurement upload batch (library fragment; only the members its callers use).
package unnamed;

public final class BatchData {
}
