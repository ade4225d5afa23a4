// Stand-in for protobuf-lite GeneratedMessageLite.DefaultInstanceBasedParser (library fragment; only the members its callers use).
package unnamed;

public final class LazyParser implements MessageParser {
    public final CoreHandle defaultInstance;

    public LazyParser(CoreHandle defaultInstance) {
        this.defaultInstance = defaultInstance;
    }
}
