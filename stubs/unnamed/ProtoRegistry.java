// Stand-in for firebase-encoders FieldDescriptor builder calls (library fragment; only the members its callers use).
package unnamed;

public final class ProtoRegistry {
    public static Object register(Object descriptor) { return descriptor; }
    public static Object createDescriptor(Class<?> type, Object annotation) { return annotation; }
}
