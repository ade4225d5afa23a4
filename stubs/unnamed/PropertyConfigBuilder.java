// Stand-in for firebase-encoders FieldDescriptor builder calls (library fragment; only the members its callers use).
package unnamed;

public final class PropertyConfigBuilder {
    public static Object withProperty(Class<?> type, Object annotation) { return annotation; }
}
