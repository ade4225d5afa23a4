// Stand-in for the java.util.logging logger lookup of Flogger's system backend.
package unnamed;

import java.util.logging.Logger;

public final class JulLoggers {
    public static Logger forName(String name) {
        return Logger.getLogger(name);
    }
}
