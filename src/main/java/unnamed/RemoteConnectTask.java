/*
 * Finishes a remote service connection. Under the owner's monitor, it clears the connecting flag
 * and, if the manager is not yet connected, installs the new binder and runs the connected and
 * flush steps. It then shuts down and drops the manager's executor.
 */
package unnamed;

import java.util.concurrent.ExecutorService;

/**
 * Background task run once the remote service has been connected.
 */
public final class RemoteConnectTask implements Runnable {

    /**
     * The binder of the connected remote service.
     */
    public final ServiceBinder connection;

    /**
     * The connection holder that owns this task.
     */
    public final ServiceHolder owner;

    public RemoteConnectTask(ServiceHolder owner, ServiceBinder connection) {
        this.connection = connection;
        this.owner = owner;
    }

    @Override
    public void run() {
        synchronized (owner) {
            owner.connecting = false;
            ServiceManager serviceManager = owner.manager;
            // If the manager is already connected, the new binder is discarded, and only the flag
            // reset and executor cleanup happen.
            if (!serviceManager.isConnected()) {
                LogContext log = ((AppContext) serviceManager.appContext).log;
                AppContext.ensureInitialized(log);
                log.debug.log("Connected to remote service");
                serviceManager.verifyState();
                // Assigned before handleConnected and flushPending so that both run with the new
                // binder already in place.
                serviceManager.service = connection;
                serviceManager.handleConnected();
                serviceManager.flushPending();
            }
        }
        ServiceManager serviceManager2 = owner.manager;
        ExecutorService executorService = serviceManager2.executor;
        if (executorService != null) {
            executorService.shutdownNow();
            serviceManager2.executor = null;
        }
    }
}
