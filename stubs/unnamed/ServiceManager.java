// Stand-in for Firebase Analytics measurement service connection (zzlb) (library fragment; only the members its callers use).
package unnamed;

import java.util.concurrent.ExecutorService;

public class ServiceManager {
    public ServiceBinder binder;
    public ServiceBinder service;
    public Object app;
    public Object appContext;
    public ExecutorService executor;
    public Object host;

    public boolean isConnected() {
        return service != null;
    }

    public void dispatch(ServiceBinder binder, UserPropertyParcel property, TriggerCallbackHolder app) {
    }

    public void resetTimeout() {
    }

    public void verifyState() {
    }

    public void handleConnected() {
    }

    public void flushPending() {
    }

    public void onServiceUsed() {
    }

    public void markActive() {
    }
}
