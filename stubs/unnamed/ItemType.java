// Stand-in for a generated message (a repeated field of ProtoRecord) (library fragment; only the members its callers use).
package unnamed;

public final class ItemType {
}
