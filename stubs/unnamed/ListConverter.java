// Stand-in for protobuf-lite Internal.ListAdapter.Converter (library fragment; only the members its callers use).
package unnamed;

public interface ListConverter {
    Object convert(int value);
}
