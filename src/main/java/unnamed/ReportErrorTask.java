/*
 * TimedTask that logs a data-collection error to the measurement service held by the ClientHolder.
 */
package unnamed;

import android.os.RemoteException;

public final class ReportErrorTask extends TimedTask {
    public final Exception error;
    public final ClientHolder clientHolder;

    public ReportErrorTask(ClientHolder clientHolder, Exception error) {
        super(clientHolder, false);
        this.error = error;
        this.clientHolder = clientHolder;
    }

    @Override
    public final void execute() throws RemoteException {
        // The service is read when execute runs, not at construction, so it must be set on the
        // holder by then.
        MeasurementService service = this.clientHolder.service;
        NullChecks.checkNotNull(service);
        Exception error = this.error;
        // Each report uses level 5 and the same message. The first wrapped value carries the
        // exception and the other two wrap null.
        service.logHealthData(5, "Error with data collection. Data lost.", new WrappedObject<>(error), new WrappedObject<>(null), new WrappedObject<>(null));
    }
}
