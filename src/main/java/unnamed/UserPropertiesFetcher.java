/*
 * Runnable that looks up user properties and hands the result over through resultHolder, which
 * serves as both the result slot and the lock. Under that lock it stores the binder's list, or an
 * empty list when there is no binder or the remote call fails, then calls notify. notify wakes
 * only a thread waiting on that same object.
 */
package unnamed;

import android.os.RemoteException;
import android.text.TextUtils;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

public final class UserPropertiesFetcher implements Runnable {
    public final ServiceManager connector;

    public final String originName;
    public final String propertyName;
    public final TriggerCallbackHolder callback;
    public final boolean includeInternal;
    public final AtomicReference resultHolder;

    public UserPropertiesFetcher(ServiceManager connector, AtomicReference atomicReference, String str, String str2, TriggerCallbackHolder triggerCallbackHolder, boolean z) {
        this.resultHolder = atomicReference;
        this.originName = str;
        this.propertyName = str2;
        this.callback = triggerCallbackHolder;
        this.includeInternal = z;
        this.connector = connector;
    }

    @Override
    public final void run() {
        // notify is legal only while this monitor is held; outside it, it would throw
        // IllegalMonitorStateException.
        synchronized (this.resultHolder) {
            try {
                try {
                    ServiceManager connector = this.connector;
                    ServiceBinder serviceBinder = connector.service;
                    // A null binder means no connection. The failure is logged with the origin and
                    // property names, and the result is an empty list rather than null.
                    if (serviceBinder == null) {
                        LogContext log = ((AppContext) connector.app).log;
                        AppContext.checkInitialized(log);
                        log.errorLogger.log("(legacy) Failed to get user properties; not connected to service", null, this.originName, this.propertyName);
                        this.resultHolder.set(Collections.emptyList());
                    } else {
                        if (TextUtils.isEmpty(null)) {
                            this.resultHolder.set(serviceBinder.getUserProperties(this.originName, this.propertyName, this.includeInternal, this.callback));
                        } else {
                            this.resultHolder.set(serviceBinder.getAppUserProperties(null, this.originName, this.propertyName, this.includeInternal));
                        }
                        // Reached only after a successful call, so use is reported only when the
                        // service answered.
                        connector.onServiceUsed();
                    }
                    // Wake the thread waiting for the result.
                    this.resultHolder.notify();
                } catch (RemoteException e) {
                    // A failed remote call also yields an empty list, and the waiter is still
                    // notified.
                    LogContext log = ((AppContext) this.connector.app).log;
                    AppContext.checkInitialized(log);
                    log.errorLogger.log("(legacy) Failed to get user properties; remote exception", null, this.originName, e);
                    this.resultHolder.set(Collections.emptyList());
                    this.resultHolder.notify();
                }
            } catch (Throwable th) {
                // Any other failure still wakes the waiter before rethrowing, so it is not left
                // blocked; the slot keeps whatever it last held.
                this.resultHolder.notify();
                throw th;
            }
        }
    }
}
