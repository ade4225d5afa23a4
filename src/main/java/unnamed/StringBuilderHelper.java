package unnamed;

/**
 * StringBuilder tails outlined from their callers.
 */
public final class StringBuilderHelper {

    private StringBuilderHelper() {
    }

    public static String appendAndBuild(char last, String value, StringBuilder builder) {
        return builder.append(value).append(last).toString();
    }
}
