/*
 * Runnable that asks the service held by m55 for trigger URIs built from the bundle and trigger
 * source, then hands the list to the so4 callback. A RemoteException during that hand-off is
 * logged with the package name instead of being thrown.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

import java.util.List;

public final class TriggerUriReturner implements Runnable {
    public final m55 appWrapper;
    public final h26 triggerSource;
    public final Bundle bundle;
    public final so4 callback;
    public final String packageName;

    public TriggerUriReturner(m55 appWrapper, h26 triggerSource, Bundle bundle, so4 callback, String packageName) {
        this.appWrapper = appWrapper;
        this.triggerSource = triggerSource;
        this.bundle = bundle;
        this.callback = callback;
        this.packageName = packageName;
    }

    @Override // java.lang.Runnable
    public final void run() {
        so4 triggerResultCallback = this.callback;
        mw5 appMeasurementService = this.appWrapper.a;
        appMeasurementService.W();
        List triggerUris = appMeasurementService.e0(this.bundle, this.triggerSource);
        try {
            triggerResultCallback.y(triggerUris);
        } catch (RemoteException e) {
            appMeasurementService.b().f.c(this.packageName, "Failed to return trigger URIs for app", e);
        }
    }
}
