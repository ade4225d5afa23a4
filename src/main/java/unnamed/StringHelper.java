package unnamed;

/**
 * Three-part string concatenation outlined from its callers.
 */
public final class StringHelper {

    private StringHelper() {
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }
}
