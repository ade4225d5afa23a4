/*
 * Holds an in-memory deque of topic operation strings restored from SharedPreferences. The create
 * factory builds the object, then, while holding the deque's monitor, clears it and refills it
 * from the comma-separated string stored under topic_operation_queue.
 */
package unnamed;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.GuardedBy;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import java.util.ArrayDeque;
import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * A class that handles creating the persistent queue backing all topic related operations.
 * It initialises a queue that is initially populated from a persistent store.
 */
public final class PersistentTopicQueue {
    public final String separator;
    public final String queueKey;
    @GuardedBy("internalQueue")
    @VisibleForTesting
    public final ArrayDeque<String> queue;
    public final SharedPreferences prefs;
    public final ScheduledThreadPoolExecutor executor;

    public PersistentTopicQueue(SharedPreferences prefs, ScheduledThreadPoolExecutor executor) {
        this.queue = new ArrayDeque<>();
        this.queueKey = "topic_operation_queue";
        this.separator = ",";
        this.prefs = prefs;
        this.executor = executor;
    }

    /**
     * Reads the preferences and fills the queue synchronously, returning only after the restore is
     * complete.
     */
    @WorkerThread
    public static PersistentTopicQueue create(
            SharedPreferences prefs,
            ScheduledThreadPoolExecutor executor
    ) {
        final PersistentTopicQueue persistentQueue = new PersistentTopicQueue(prefs, executor);
        synchronized (persistentQueue.queue) {
            persistentQueue.queue.clear();
            final String queueString = persistentQueue.prefs.getString(persistentQueue.queueKey, "");
            // A stored string with no comma is not loaded at all, so a lone stored entry such as
            // "abc" leaves the queue empty.
            if (!TextUtils.isEmpty(queueString) && queueString.contains(persistentQueue.separator)) {
                // Limit -1 keeps trailing empty pieces: "a,,b," splits into a, empty, b, empty,
                // and only a and b are queued, in that order.
                final String[] entries = queueString.split(persistentQueue.separator, -1);
                if (entries.length == 0) {
                    Log.e("FirebaseMessaging", "Corrupted queue. Please check the queue contents and item separator provided");
                }
                for (final String entry : entries) {
                    if (!TextUtils.isEmpty(entry)) {
                        persistentQueue.queue.add(entry);
                    }
                }
            }
        }
        return persistentQueue;
    }
}
