package unnamed;

/**
 * Two-part string concatenation outlined from its callers.
 */
public final class StringConcat {

    private StringConcat() {
    }

    public static String concat(String first, String second) {
        return first + second;
    }
}
