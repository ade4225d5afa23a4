// Stand-in for firebase-encoders FieldDescriptor builder calls (library fragment; only the members its callers use).
package unnamed;

public final class DescriptorBuilder {
    public static Object build(Object descriptor) { return descriptor; }
    public static Object withProperty(Class<?> type, Object annotation) { return annotation; }
}
