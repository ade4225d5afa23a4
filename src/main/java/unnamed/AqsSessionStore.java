/*
 * Holds the current session ids for a file store and records an aqs id by creating an empty marker
 * file in that session's storage.
 */
package unnamed;

import android.util.Log;

import androidx.annotation.Nullable;

import java.io.IOException;

public final class AqsSessionStore {
    public static final LockProvider lockProvider = new LockProvider();
    public final FileStore fileStore;
    public static final SessionLocker sessionLocker = new SessionLocker();
    @Nullable public String sessionId = null;
    @Nullable public String aqsSessionId = null;

    public AqsSessionStore(final FileStore fileStore) {
        this.fileStore = fileStore;
    }

    /**
     * Does nothing when either id is null. For aqsSessionId "abc" the marker file is named
     * "aqs.abc". createNewFile leaves an existing file untouched, so repeat calls are harmless,
     * and an IOException is only logged, never thrown.
     */
    public static void persistAqsSessionId(
            final FileStore store, @Nullable final String sessionId, @Nullable final String aqsSessionId) {
        if (sessionId == null || aqsSessionId == null) return;

        try {
            store.sessionFile(sessionId, "aqs." + aqsSessionId).createNewFile();
        } catch (final IOException ioe) {
            Log.w("FirebaseCrashlytics", "Failed to persist App Quality Sessions session id.", ioe);
        }
    }
}
