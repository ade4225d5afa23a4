// Stand-in for R8's string-building outlines (StringBuilder appends followed by toString).
package unnamed;

public final class TextBuilders {
    public static String appendAll(StringBuilder sb, String first, String second, String third) {
        return sb.append(first).append(second).append(third).toString();
    }

    public static String appendAndBuild(StringBuilder sb, long value, String text) {
        return sb.append(value).append(text).toString();
    }
}
