/*
 * String-joining helpers; a null argument shows up as the text "null" under Java string
 * conversion.
 */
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

    public static String appendAll(StringBuilder builder, String first, String second, String third, String fourth) {
        // The builder is changed in place and its whole contents are returned: a builder holding
        // "x" plus a, b, c, d gives "xabcd".
        return builder.append(first).append(second).append(third).append(fourth).toString();
    }
}
