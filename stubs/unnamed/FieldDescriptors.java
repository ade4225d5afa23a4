// Stand-in for firebase-encoders FieldDescriptor builder calls (library fragment; only the members its callers use).
package unnamed;

public final class FieldDescriptors {
    public static Object create(Object properties) { return properties; }
}
