// Stand-in for firebase-encoders FieldDescriptor builder calls (library fragment; only the members its callers use).
package unnamed;

public final class ConfigBuilder {
    public static Object create(Class<?> type, Object annotation) { return annotation; }
    public static Object annotate(Class<?> type, Object annotation) { return annotation; }
    public static Object withProperty(Class<?> type, Object annotation) { return annotation; }
    public static Object forType(Class<?> type, Object annotation) { return annotation; }
    public static Object build(Class<?> type, Object annotation) { return annotation; }
}
