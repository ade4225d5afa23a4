// Stand-in for Play services Objects.equal (library fragment; only the members its callers use).
package unnamed;

public final class Equality {
    public static boolean equal(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }
}
