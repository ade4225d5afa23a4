// Stand-in for firebase-encoders FieldDescriptor builder calls, and protobuf-lite ExtensionRegistryLite (library fragment; only the members its callers use).
package unnamed;

public final class ProtoRegistry {
    // protobuf-lite ExtensionRegistryLite instances (read by CompressedFlags)
    public static final ProtoRegistry INSTANCE = new ProtoRegistry();
    public static final ProtoRegistry EMPTY = INSTANCE;

    public static Object register(Object descriptor) { return descriptor; }
    public static Object createDescriptor(Class<?> type, Object annotation) { return annotation; }
}
