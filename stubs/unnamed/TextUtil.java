// Stand-in for a string-building helper (library fragment; only the members its callers use).
package unnamed;

public final class TextUtil {
    public static String finishWith(StringBuilder sb, String suffix, float value) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }
}
