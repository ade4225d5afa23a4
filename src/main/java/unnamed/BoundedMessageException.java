/*
 * Unchecked exception whose message quotes an excerpt of an input string with the offending range
 * in square brackets. Both factories build that message through formatContext, and createAtIndex
 * brackets exactly one character.
 */
package unnamed;

public final class BoundedMessageException extends RuntimeException {
    public BoundedMessageException(String str) {
        super(str);
    }

    public static BoundedMessageException create(int i, int i2, String str, String str2) {
        return new BoundedMessageException(formatContext(i, i2, str, str2));
    }

    public static BoundedMessageException createAtIndex(int i, String str, String str2) {
        return new BoundedMessageException(formatContext(i, i + 1, str, str2));
    }

    /**
     * Builds "label: before[range]after". Each side is cut to five characters plus "..." once it
     * exceeds eight. Example: i=10, i2=11, str="Bad", str2="abcdefghijklmnop" gives "Bad:
     * ...fghij[k]lmnop", since ten characters precede and only five follow.
     */
    public static String formatContext(int i, int i2, String str, String str2) {
        // A negative end index makes the bracketed range run to the end of the input.
        if (i2 < 0) {
            i2 = str2.length();
        }
        StringBuilder sb = new StringBuilder(str);
        sb.append(": ");
        if (i > 8) {
            sb.append("...");
            sb.append(str2, i - 5, i);
        } else {
            sb.append(str2, 0, i);
        }
        sb.append('[');
        sb.append(str2.substring(i, i2));
        sb.append(']');
        if (str2.length() - i2 > 8) {
            sb.append(str2, i2, i2 + 5);
            sb.append("...");
        } else {
            sb.append(str2, i2, str2.length());
        }
        return sb.toString();
    }

    @Override // java.lang.Throwable
    public final synchronized Throwable fillInStackTrace() {
        return this;
    }
}
