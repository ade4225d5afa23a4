// Stand-in for a logging helper (library fragment; only the members its callers use).
package unnamed;

import android.util.Log;

public final class LogUtil {
    public static void logError(Throwable e, String tag, String message) {
        Log.e(tag, message, e);
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
