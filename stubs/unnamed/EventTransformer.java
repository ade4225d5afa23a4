// Stand-in for datatransport Transformer (library fragment; only the members its callers use).
package unnamed;

public interface EventTransformer<T, U> {
}
