// Stand-in for Firebase Analytics measurement service with its logger (library fragment; only the members its callers use).
package unnamed;

public class UploadService {
    public LogContext logger;

    public static void ensureInitialized(LogContext logger) {
        AppContext.checkInitialized(logger);
    }
}
