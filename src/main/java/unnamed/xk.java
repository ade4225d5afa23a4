package unnamed;

/**
 * Three-part string concatenation outlined from its callers.
 */
public final class xk {

    private xk() {
    }

    public static String a(String first, String second, String third) {
        return first + second + third;
    }
}
