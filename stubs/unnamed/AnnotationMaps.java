// Stand-in for firebase-encoders FieldDescriptor builder calls (library fragment; only the members its callers use).
package unnamed;

public final class AnnotationMaps {
    public static Object singleton(Class<?> type, Object annotation) { return annotation; }
}
