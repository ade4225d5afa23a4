package unnamed;

/**
 * Prefix, number and suffix concatenation outlined from its callers.
 */
public final class q1 {

    private q1() {
    }

    public static String c(int number, String prefix, String suffix) {
        return prefix + number + suffix;
    }
}
