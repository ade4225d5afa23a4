// Stand-in for protobuf-lite GeneratedMessageLite's nested extension types (library fragment; only the members its callers use).
package unnamed;

public final class GeneratedLite {
    public static final class ExtensionKey {
    }

    public abstract static class ExtendableMessage {
        public ExtensionFieldSet<ExtensionKey> extensions = new ExtensionFieldSet<>();
    }
}
