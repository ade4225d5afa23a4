// Stand-in for Gson's TypeAdapters.checkValidFloatingPoint.
package unnamed;

public final class NumberChecks {
    public static void checkValidFloat(float value) {
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            throw new IllegalArgumentException(value + " is not a valid float value as per JSON specification.");
        }
    }
}
