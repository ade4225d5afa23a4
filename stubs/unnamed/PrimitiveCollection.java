// Stand-in for protobuf-lite PrimitiveNonBoxingCollection (library fragment; only the members its callers use).
package unnamed;

public interface PrimitiveCollection {
}
