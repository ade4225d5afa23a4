/*
 * String helpers: nullToEmpty returns an empty string for null or empty input and otherwise a
 * string equal to the input.
 */
package unnamed;

import android.text.TextUtils;

import java.util.regex.Pattern;

public final class StringUtils {

    public static final int ZERO;

    static {
        ZERO = 0;
        Pattern.compile("");
    }
    public static String nullToEmpty(String str) {
        // 512 is only the starting capacity; longer input still fits because the builder grows.
        StringBuilder sb = new StringBuilder(512);
        if (!TextUtils.isEmpty(str)) {
            sb.append(str);
        }
        return sb.toString();
    }
}
