/*
 * The two-argument join returns an open StringBuilder the caller can keep appending to. The
 * three-argument join returns a finished String.
 */
package unnamed;

/**
 * String joins outlined from their callers.
 */
public final class TextJoiner {

    private TextJoiner() {
    }

    public static StringBuilder join(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static String join(String first, String second, String third) {
        return first + second + third;
    }
}
