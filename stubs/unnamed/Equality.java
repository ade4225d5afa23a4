// Stand-in for a library fragment's type of unclear origin: only what its callers use.
package unnamed;

public final class Equality {
    public static boolean equal(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }
}
