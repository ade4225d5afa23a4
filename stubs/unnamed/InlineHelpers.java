// Stand-in for protobuf-lite inlined string and capacity helpers (library fragment; only the members its callers use).
package unnamed;

public final class InlineHelpers {
    public static String appendAll(StringBuilder sb, String... parts) {
        for (String part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    public static int growCapacity(int length, int mul, int div, int add, int min) {
        return Math.max(((length * mul) / div) + add, min);
    }
}
