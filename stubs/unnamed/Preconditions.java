// Stand-in for Play services Preconditions (library fragment; only the members its callers use).
package unnamed;

public final class Preconditions {
    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException("null reference");
        }
        return value;
    }
}
