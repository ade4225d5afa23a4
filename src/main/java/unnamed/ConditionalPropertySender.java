/*
 * When run, sends a conditional user property to a bound service, or logs and drops it when no
 * binder is available.
 */
package unnamed;

import java.util.Objects;

public final class ConditionalPropertySender implements Runnable {
    public final TriggerCallbackHolder session;
    public final boolean isInternal;
    public final UserPropertyParcel callback;
    public final ServiceManager service;

    public ConditionalPropertySender(ServiceManager service, TriggerCallbackHolder session, boolean isInternal, UserPropertyParcel callback) {
        this.session = session;
        this.isInternal = isInternal;
        this.callback = callback;
        this.service = Objects.requireNonNull(service);
    }

    @Override
    public final void run() {
        ServiceBinder binder = this.service.binder;
        // The binder is read once, so the null check and the dispatch use the same value.
        if (binder == null) {
            LogContext log = ((AppContext) this.service.app).log;
            AppContext.checkInitialized(log);
            log.error.log("Discarding data. Failed to send conditional user property to service");
        } else {
            // Internal sends pass null in place of the parcel. The service timeout is reset only
            // after a dispatch.
            this.service.dispatch(binder, isInternal ? null : this.callback, session);
            this.service.resetTimeout();
        }
    }
}
