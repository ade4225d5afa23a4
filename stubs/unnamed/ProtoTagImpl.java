// Stand-in for firebase-encoders AtProtobuf.ProtobufImpl (tag, intEncoding) (library fragment; only the members its callers use).
package unnamed;

public final class ProtoTagImpl {
    public ProtoTagImpl(int tag, ProtoTagEncoding intEncoding) {
    }
}
