/*
 * Runnable with three behaviors, picked by the constructor used, which fixes kind. Kind 0 runs a
 * task continuation into a result, kind 1 sends consent settings through a service binder, and
 * kind 2 waits for a flag-store result and logs any failure. payload and context hold the two
 * objects for that kind, so kind and their types always agree.
 */
package unnamed;

import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.tasks.Task;

import java.util.Objects;

public final class TaskRunnable2 implements Runnable {
    public final int kind;
    public final Object payload;
    public final Object context;

    public TaskRunnable2(final FlagAccountHolder payload, final AsyncResults.Result context) {
        kind = 2;
        this.payload = payload;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                final ContinuationRunner context = (ContinuationRunner) this.context;

                final Task task = (Task) payload;
                // When task.l() is true, the result is set to canceled and the continuation never
                // runs.
                if (task.l()) {
                    context.result.setCanceled();
                    return;
                }

                final Object then;
                try {
                    then = context.continuation.then(task);
                } catch (final TaskExecutionException rf) {
                    // A TaskExecutionException is unwrapped so the caller sees its Exception
                    // cause. If the cause is not an Exception, for example an Error or null, the
                    // wrapper itself is stored.
                    if (rf.getCause() instanceof Exception) {
                        final Exception cause = (Exception) rf.getCause();
                        context.result.setException(cause);
                        return;
                    }

                    context.result.setException(rf);
                    return;
                } catch (final Exception e) {
                    context.result.setException(e);
                    return;
                }

                context.result.setResult(then);
                return;
            case 1:
                final ServiceManager context2 = (ServiceManager) this.context;

                final ServiceBinder binder = context2.binder;
                final AppContext appContext = (AppContext) context2.host;

                if (binder == null) {
                    final LogContext logContext = appContext.logs;
                    AppContext.checkInitialized(logContext);
                    logContext.error.log("Failed to send consent settings to service");
                    return;
                }

                try {
                    binder.sendConsentSettings((TriggerCallbackHolder) payload);
                    // markActive runs only after a successful send; a null binder or a
                    // RemoteException logs an error and skips markActive.
                    context2.markActive();
                } catch (final RemoteException e) {
                    final LogContext logContext = appContext.logs;
                    AppContext.checkInitialized(logContext);
                    logContext.error.logWithError(e, "Failed to send consent settings to the service");
                    return;
                }
                return;
            default:
                final FlagAccountHolder accountHolder = (FlagAccountHolder) payload;
                final AsyncResults.Result context3 = (AsyncResults.Result) this.context;
                try {
                    FutureUtils.awaitCompletion(context3);
                    return;
                } catch (final Exception e) {
                    final String accountName = accountHolder.accountName;

                    // String.valueOf turns a null name into "null" (length 4). The 73 extra
                    // characters are the two fixed parts, 42 + 31, so the builder never grows. The
                    // capacity is only a hint, and the output stays correct if the text changes.
                    final int length = String.valueOf(accountName).length();

                    final String message = TextBuilders.appendAll(new StringBuilder(length + 73),
                            "Failed to store account on flag read for: ", accountName,
                            " which may lead to stale flags.");

                    Log.w("FlagStore", message, e);
                    return;
                }
        }
    }

    public TaskRunnable2(ContinuationRunner context, Task payload) {
        kind = 0;
        this.payload = payload;
        this.context = context;
    }

    public TaskRunnable2(ServiceManager context, TriggerCallbackHolder payload) {
        kind = 1;
        this.payload = payload;
        // Only this constructor rejects a null context, throwing NullPointerException at
        // construction rather than in run.
        this.context = Objects.requireNonNull(context);
    }
}
