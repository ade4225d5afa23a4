// Stand-in for firebase-encoders AtProtobuf.ProtobufImpl (tag, intEncoding) (library fragment; only the members its callers use).
package unnamed;

public final class TagConfig {
    public TagConfig(int tag, DefaultPolicy intEncoding) {
    }
}
