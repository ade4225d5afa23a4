// Stand-in for firebase-encoders Protobuf.IntEncoding (library fragment; only the members its callers use).
package unnamed;

public enum ProtoTagEncoding { DEFAULT }
