// Stand-in for firebase-encoders FieldDescriptor builder calls (library fragment; only the members its callers use).
package unnamed;

public final class ProtoDescriptor {
    public static Object create(Class<?> type, Object annotation) { return annotation; }
    public static Object annotate(Class<?> type, Object annotation) { return annotation; }
    public static Object entry(Class<?> type, Object annotation) { return annotation; }
    public static Object of(Class<?> type, Object annotation) { return annotation; }
}
