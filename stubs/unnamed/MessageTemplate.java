// Stand-in for protobuf-lite MessageLite (a message's default instance) (library fragment; only the members its callers use).
package unnamed;

public interface MessageTemplate {
}
