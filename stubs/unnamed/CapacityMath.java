// Stand-in for protobuf-lite list growth (library fragment; only the members its callers use).
package unnamed;

public final class CapacityMath {
    public static int grow(int length, int mul, int div, int add, int min) {
        return Math.max(((length * mul) / div) + add, min);
    }
}
