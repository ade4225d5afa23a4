// Stand-in for protobuf-lite ExtensionRegistryLite's containing type (library fragment; only the members its callers use).
package unnamed;

public interface ContainingType {
}
