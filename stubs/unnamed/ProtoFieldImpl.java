// Stand-in for firebase-encoders AtProtobuf.ProtobufImpl (tag, intEncoding) (library fragment; only the members its callers use).
package unnamed;

public final class ProtoFieldImpl {
    public ProtoFieldImpl(int tag, IntEncoding intEncoding) {
    }
}
