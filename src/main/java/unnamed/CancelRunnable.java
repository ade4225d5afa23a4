/*
 * When run, notifies the holder's cancel listener if one is set.
 */
package unnamed;

public final class CancelRunnable implements Runnable {
    public final CanceledCallbackHolder holder;

    public CancelRunnable(CanceledCallbackHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        CanceledCallbackHolder callbackHolder = this.holder;
        // Reading the listener and calling it both happen under the holder's lock, so they are
        // serialized with other code that locks it.
        synchronized (callbackHolder.lock) {
            CancelListener listener = callbackHolder.listener;
            if (listener != null) {
                listener.onCanceled();
            }
        }
    }
}
