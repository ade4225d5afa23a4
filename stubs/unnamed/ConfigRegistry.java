// Stand-in for firebase-encoders FieldDescriptor builder calls (library fragment; only the members its callers use).
package unnamed;

public final class ConfigRegistry {
    public static Object register(Object descriptor) { return descriptor; }
    public static Object build(Object descriptor) { return descriptor; }
    public static Object describe(Object descriptor) { return descriptor; }
    public static Object describe(Class<?> type, Object annotation) { return annotation; }
    public static Object annotate(Class<?> type, Object annotation) { return annotation; }
    public static Object configFor(Class<?> type, Object annotation) { return annotation; }
    public static Object entry(Class<?> type, Object annotation) { return annotation; }
}
