// Stand-in for protobuf-lite Schema (library fragment; only the members its callers use).
package unnamed;

public interface FieldSchema {
}
