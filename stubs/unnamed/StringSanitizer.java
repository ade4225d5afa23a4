// Stand-in for a library fragment's type (renamed in this tree): only what its callers use.
package unnamed;

public final class StringSanitizer {
    public static String sanitize(int maxLength, String value) {
        if (value == null) {
            return null;
        }
        String trimmed = value.trim();
        return trimmed.length() > maxLength ? trimmed.substring(0, maxLength) : trimmed;
    }
}
