/*
 * Joins three strings in order; format only calls concat, so both turn "a", "b", "c" into "abc",
 * and a null part becomes "null".
 */
package unnamed;

/**
 * Message concatenation outlined from its callers.
 */
public final class MessageFormatter {

    private MessageFormatter() {
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    public static String format(String first, String second, String third) {
        return concat(first, second, third);
    }
}
