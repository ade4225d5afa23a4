// Stand-in for protobuf-lite Parser (library fragment; only the members its callers use).
package unnamed;

public interface MessageParser {
}
