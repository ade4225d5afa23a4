// Stand-in for protobuf-lite MessageLite (library fragment; only the members its callers use).
package unnamed;

public interface LiteMessage {
}
