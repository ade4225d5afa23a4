package unnamed;

import android.util.Base64;

/**
 * Standard Base64 without line breaks, as the channel arguments and the SDK parameters use it.
 */
public final class Base64Util {
    public static final char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    public static byte[] decode(String encoded) {
        return Base64.decode(encoded, Base64.NO_WRAP);
    }

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
