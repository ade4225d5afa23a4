/*
 * Logs a named event with its origin, parameters and timestamp, on a worker thread only.
 */
package unnamed;

import android.os.Bundle;

import androidx.annotation.WorkerThread;

public interface EventLogger {
    @WorkerThread
    void logEvent(String origin, String name, Bundle params, long timestamp);
}
