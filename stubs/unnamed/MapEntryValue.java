// Stand-in for a generated message stored as a map value (library fragment; only the members its callers use).
package unnamed;

public final class MapEntryValue {
}
