// Stand-in for Firebase Analytics measurement log level channel (zzfx) (library fragment; only the members its callers use).
package unnamed;

import android.util.Log;

public final class LogChannel {
    public final int priority;

    public LogChannel(int priority) {
        this.priority = priority;
    }

    public void log(Object... args) {
        if (Log.isLoggable("FA", priority)) {
            StringBuilder sb = new StringBuilder();
            for (Object arg : args) {
                sb.append(arg).append(' ');
            }
            Log.println(priority, "FA", sb.toString().trim());
        }
    }

    public void logWithError(Object... args) {
        log(args);
    }

    public void c(Object... args) {
        log(args);
    }
}
