// Stand-in for firebase-encoders FieldDescriptor builder calls (library fragment; only the members its callers use).
package unnamed;

public final class SessionProtoDescriptor {
    public static Object annotate(Class<?> type, Object annotation) { return annotation; }
}
