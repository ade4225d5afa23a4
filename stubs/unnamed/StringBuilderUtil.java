// Stand-in for a string-building helper (library fragment; only the members its callers use).
package unnamed;

public final class StringBuilderUtil {
    public static String appendAndBuild(StringBuilder sb, String value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }
}
