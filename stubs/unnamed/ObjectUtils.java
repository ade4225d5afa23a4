// Stand-in for Play services Objects (library fragment; only the members its callers use).
package unnamed;

public final class ObjectUtils {
    public static boolean equal(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }
}
