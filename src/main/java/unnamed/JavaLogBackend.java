/*
 * Logging backend that forwards every record to java.util.logging. It takes the target logger name
 * from record metadata, then from the backend's own name, then from the log site's class. The
 * fixed level ALL, the default tags and the default formatter are passed along on each publish.
 */
package unnamed;

import java.util.Set;
import java.util.logging.Level;

public final class JavaLogBackend extends LoggingBackend {
    public final Level level;
    public final Set tags;
    public final LogFormatter formatter;

    public JavaLogBackend(String str) {
        super(str);
        Level level2 = Level.ALL;
        Set set = JavaLogSupport.DEFAULT_TAGS;
        this.level = level2;
        this.tags = set;
        this.formatter = JavaLogSupport.DEFAULT_FORMATTER;
    }

    @Override // unnamed.LoggingBackend
    public final boolean isLoggable(Level level2) {
        // Every level is accepted, so no record is filtered out at this point.
        return true;
    }

    @Override // unnamed.LoggingBackend
    public final void log(LogRecordData data) {
        String str = (String) data.getMetadata().findValue(LogContextKeys.LOGGER_NAME);
        if (str == null) {
            str = (String) loggerName;
        }
        if (str == null) {
            LogSiteInfo site = data.logSite;
            if (site == null) {
                // The log site is only filled in during post-processing; asking for it earlier is
                // treated as a misuse.
                throw new IllegalStateException("cannot request log site information prior to postProcess()");
            }
            str = site.getClassName();
            // cut off any nested class suffix after the last package separator
            int indexOf = str.indexOf(36, str.lastIndexOf(46));
            if (indexOf >= 0) {
                str = str.substring(0, indexOf);
            }
        }
        LogFormatter formatter = this.formatter;
        JavaLogSupport.publish(data, JulLoggers.forName(str), this.level, this.tags, formatter);
    }
}
