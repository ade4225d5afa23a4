/*
 * A binder callback that hands an UploadBatchList to a waiting thread through a shared
 * AtomicReference: it logs the batch count, stores the list and wakes the threads waiting on the
 * reference's monitor.
 */
package unnamed;

import androidx.annotation.BinderThread;

import java.util.concurrent.atomic.AtomicReference;

public final class UploadBatchesCallback extends RemoteStubBase {

    public final AtomicReference batchesRef;
    public final ServiceManager serviceManager;

    public UploadBatchesCallback(ServiceManager serviceManager, AtomicReference atomicReference) {
        // The descriptor string names the binder interface this stub answers for.
        super("com.google.android.gms.measurement.internal.IUploadBatchesCallback");
        this.batchesRef = atomicReference;
        this.serviceManager = serviceManager;
    }

    @Override
    @BinderThread
    public final void onUploadBatchesResult(UploadBatchList result) {
        AtomicReference outerRef = this.batchesRef;
        // set and notifyAll run while holding the reference's lock. notifyAll requires that lock,
        // and a thread in wait() on the same object wakes to find the value already set.
        synchronized (outerRef) {
            ServiceManager serviceMgr = this.serviceManager;
            LogContext logger = ((AppContext) serviceMgr.appContext).logStore;
            AppContext.checkInitialized(logger);

            int count = result.batches.size();

            logger.verbose.log(count, "[sgtm] Got upload batches from service. count");
            outerRef.set(result);
            outerRef.notifyAll();

        }
    }
}
