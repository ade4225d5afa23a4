// Stand-in for firebase-encoders FieldDescriptor builder calls (library fragment; only the members its callers use).
package unnamed;

public final class PropertyMapUtil {
    public static Object copy(Object properties) { return properties; }
}
