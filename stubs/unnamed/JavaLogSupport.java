// Stand-in for Flogger's java.util.logging support (default tags, formatter and publishing).
package unnamed;

import java.util.Collections;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class JavaLogSupport {
    public static final Set DEFAULT_TAGS = Collections.emptySet();
    public static final LogFormatter DEFAULT_FORMATTER = new LogFormatter();

    public static void publish(LogRecordData data, Logger logger, Level level, Set tags, LogFormatter formatter) {
    }
}
