/*
 * Adapts the engine's logging interface to android.util.Log with a minimum priority. Every level
 * method funnels into one private routine that filters, formats printf-style and appends any stack
 * trace, so all output shares one tag.
 */
package unnamed;

import android.util.Log;

/**
 * Logs to the Android log under the tag "MChipEngine", from the given priority up (Log.DEBUG = 3,
 * Log.WARN = 5, Log.ERROR = 6).
 */
public final class DefaultLogger implements Logger3 {
    private static final String TAG = "MChipEngine";

    private final int level;

    public DefaultLogger(int level) {
        this.level = level;
    }

    private void log(int priority, Throwable throwable, String message, Object... args) {
        // Filtering comes before formatting, so suppressed messages cost no String.format. For
        // example, level Log.WARN (5) drops d calls (3) but keeps w (5) and e (6).
        if (priority < level) {
            return;
        }
        String text;
        try {
            // Without arguments the message is printed verbatim, so a literal % in it cannot break
            // formatting. With arguments, a pattern that fails to format falls back to the raw
            // message.
            text = args == null || args.length == 0 ? message : String.format(message, args);
        } catch (RuntimeException e) {
            text = message;
        }
        Log.println(priority, TAG, throwable == null ? text : text + "\n" + Log.getStackTraceString(throwable));
    }

    @Override
    public void d(String message, Object... args) {
        log(Log.DEBUG, null, message, args);
    }

    @Override
    public void w(String message, Object... args) {
        log(Log.WARN, null, message, args);
    }

    @Override
    public void e(String message, Object... args) {
        log(Log.ERROR, null, message, args);
    }

    @Override
    public void e(Throwable throwable, String message, Object... args) {
        log(Log.ERROR, throwable, message, args);
    }
}
