// Stand-in for firebase-encoders FieldDescriptor builder calls (library fragment; only the members its callers use).
package unnamed;

public final class DescriptorFactory {
    public static Object describe(Class<?> type, Object annotation) { return annotation; }
    public static Object createDescriptor(Class<?> type, Object annotation) { return annotation; }
}
