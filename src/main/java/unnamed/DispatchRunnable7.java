/*
 * Runs one of three deferred actions, chosen by an integer type code, and casts the two
 * constructor objects to whatever that action needs. Type 0 passes a list to a result as success.
 * Type 1 sanitizes a user id and stores it, and queues a background task only when the id changed.
 * Any other type hands both objects to a static plugin method.
 */
package unnamed;

import io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicMarkableReference;

import kotlin.jvm.functions.Function1;

public final class DispatchRunnable7 implements Runnable {
    /**
     * Only 0 and 1 have their own cases, so every other value reaches the default branch.
     */
    public final int type;
    public final Object first;
    public final Object second;

    public DispatchRunnable7(int i, Object obj, Object obj2) {
        this.type = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                ResultHolder holder = (ResultHolder) this.first;
                ArrayList values = (ArrayList) this.second;
                holder.result.success(values);
                return;
            case 1:
                CrashReporter reporter = (CrashReporter) this.first;
                String normalizedId = (String) this.second;
                UserMetadata userMetadata = reporter.core.userMetadata;
                // The getClass call throws NullPointerException early if userMetadata is null.
                userMetadata.getClass();
                String sanitizedId = StringSanitizer.sanitize(1024, normalizedId);
                AtomicMarkableReference<String> atomicMarkableReference = userMetadata.userId;
                // Holding the lock makes the compare and the set one step, so two concurrent
                // callers cannot both see the old id.
                synchronized (atomicMarkableReference) {
                    String currentId = userMetadata.userId.getReference();
                    // This equality check also handles null, so an unchanged id (null to null
                    // included) returns without storing or queuing anything.
                    if (sanitizedId == null ? currentId == null : sanitizedId.equals(currentId)) {
                        return;
                    }
                    // Stores the new id and sets the reference's mark to true in one call.
                    userMetadata.userId.set(sanitizedId, true);
                }
                // Queued after the lock is released, so the worker is never submitted while the
                // monitor is held.
                userMetadata.workers.worker.submit(new DispatchTask(userMetadata, 3));
                return;
            default:
                FlutterFirebaseCrashlyticsPlugin.j((Function1) this.first, (FlutterFirebaseCrashlyticsPlugin) this.second);
                return;
        }
    }
}
