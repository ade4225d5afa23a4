// Stand-in for protobuf-lite ByteString.LiteralByteString (library fragment; only the members its callers use).
package unnamed;

public abstract class ArrayByteString extends FlatByteString {
    public byte[] bytes;
}
