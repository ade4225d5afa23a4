/*
 * Runnable that picks one of three actions by kind. Kind 0 runs the wrapped Runnable at thread
 * priority 0, kind 1 reports a disconnect to a ServiceConnector, and any other kind waits for a
 * ListenableFuture.
 */
package unnamed;

import android.util.Log;

import com.google.common.util.concurrent.ListenableFuture;

public final class DispatchRunnable4 implements Runnable {
    public final int kind;
    public final Object target;

    public DispatchRunnable4(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // Priority 0 is Android's default thread priority, so the wrapped task runs
                // unboosted whatever thread it lands on.
                android.os.Process.setThreadPriority(0);
                ((Runnable) this.target).run();
                return;
            case 1:
                ((ServiceConnector) this.target).handleDisconnect("Service disconnected");
                return;
            default:
                ListenableFuture future = (ListenableFuture) this.target;
                // Any exception from waiting on the future is logged as a warning and swallowed,
                // so this branch does not throw Exceptions out of run.
                try {
                    FutureUtils.getUninterruptibly(future);
                    return;
                } catch (Exception e) {
                    Log.w("PhFlagUpdateRegistry", "Failed to register flag update listener which may lead to stale flags.", e);
                    return;
                }
        }
    }
}
