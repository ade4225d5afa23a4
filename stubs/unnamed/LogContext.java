// Stand-in for Firebase Analytics measurement logger (zzfw): one channel per level (library fragment; only the members its callers use).
package unnamed;

public final class LogContext {
    public final LogChannel verbose = new LogChannel(2);
    public final LogChannel debug = new LogChannel(3);
    public final LogChannel error = new LogChannel(6);
    public final LogChannel errorLog = error;
    public final LogChannel errorLogger = error;
    public final LogChannel f = error;
}
