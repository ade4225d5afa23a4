// Stand-in for protobuf-lite ByteString.LeafByteString (library fragment; only the members its callers use).
package unnamed;

public abstract class FlatByteString extends ByteString2 {
}
