// Stand-in for a string-building helper (library fragment; only the members its callers use).
package unnamed;

public final class StringConcat {
    public static String appendAll(StringBuilder sb, String... parts) {
        for (String part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }
}
