// Stand-in for Flogger's LoggerBackend.
package unnamed;

import java.util.logging.Level;

public abstract class LoggingBackend {
    public final Object loggerName;

    public LoggingBackend(String loggerName) {
        this.loggerName = loggerName;
    }

    public abstract boolean isLoggable(Level level);

    public abstract void log(LogRecordData data);
}
