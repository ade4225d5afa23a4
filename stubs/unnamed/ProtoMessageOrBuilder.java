// Stand-in for protobuf-lite MessageLiteOrBuilder (library fragment; only the members its callers use).
package unnamed;

public interface ProtoMessageOrBuilder {
}
