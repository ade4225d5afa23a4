/*
 * Records the outcome of a finished remote-config fetch task in the handler's metadata and passes
 * the task on unchanged. A success stores last_fetch_status -1 with the fetch time from the
 * constructor; a failure stores 2 for a RolloutsException and 1 for any other exception.
 */
package unnamed;

import com.google.android.gms.tasks.Task;

import java.util.Date;

public final class FetchCompletionListener implements Continuation2 {
    public final com.google.firebase.remoteconfig.internal.c fetchHandler;
    public final Date fetchTime;

    public FetchCompletionListener(com.google.firebase.remoteconfig.internal.c fetchHandler, Date fetchTime) {
        this.fetchHandler = fetchHandler;
        this.fetchTime = fetchTime;
    }

    @Override
    public final Object then(Task task) {
        com.google.firebase.remoteconfig.internal.c handler = this.fetchHandler;
        Date date = this.fetchTime;
        // getClass makes a null handler throw here, before any write.
        handler.getClass();
        if (task.isSuccessful()) {
            com.google.firebase.remoteconfig.internal.e metadataClient = handler.g;
            // Each write holds the monitor of b, so the status and the time are stored together.
            synchronized (metadataClient.b) {
                metadataClient.a.edit().putInt("last_fetch_status", -1).putLong("last_fetch_time_in_millis", date.getTime()).apply();
            }
        } else {
            Exception exception = task.getException();
            // A failed task that carries no exception writes nothing.
            if (exception != null) {
                if (exception instanceof RolloutsException) {
                    com.google.firebase.remoteconfig.internal.e metadataClient = handler.g;
                    synchronized (metadataClient.b) {
                        metadataClient.a.edit().putInt("last_fetch_status", 2).apply();
                    }
                } else {
                    com.google.firebase.remoteconfig.internal.e metadataClient = handler.g;
                    synchronized (metadataClient.b) {
                        metadataClient.a.edit().putInt("last_fetch_status", 1).apply();
                    }
                }
            }
        }
        // Returning the same task lets later continuations see the original result or failure.
        return task;
    }
}
