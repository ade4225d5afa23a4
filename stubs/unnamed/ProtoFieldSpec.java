// Stand-in for firebase-encoders @Protobuf annotation type (library fragment; only the members its callers use).
package unnamed;

public interface ProtoFieldSpec {
}
