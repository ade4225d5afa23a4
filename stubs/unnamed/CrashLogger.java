// Stand-in for Crashlytics' Logger (renamed in this tree): the default instance and its debug/warn.
package unnamed;

import android.util.Log;

public class CrashLogger {
    public static final CrashLogger DEFAULT = new CrashLogger();

    public void debug(String text) {
        Log.d("FirebaseCrashlytics", text);
    }

    public void warn(String text, Throwable throwable) {
        Log.w("FirebaseCrashlytics", text, throwable);
    }
}
