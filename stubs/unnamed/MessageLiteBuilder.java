// Stand-in for protobuf-lite MessageLite.Builder (library fragment; only the members its callers use).
package unnamed;

public interface MessageLiteBuilder {
}
