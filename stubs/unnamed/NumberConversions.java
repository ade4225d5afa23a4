// Stand-in for Firebase Analytics measurement JS engine ToInteger (library fragment; only the members its callers use).
package unnamed;

public final class NumberConversions {
    public static double toInteger(Double value) {
        if (value.isNaN()) {
            return 0;
        }
        if (value.isInfinite() || value == 0) {
            return value;
        }
        return Math.signum(value) * Math.floor(Math.abs(value));
    }
}
