// Stand-in for protobuf-lite ByteString (a concrete kind) (library fragment; only the members its callers use).
package unnamed;

public abstract class ByteStringImpl extends ByteString2 {
}
