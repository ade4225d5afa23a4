/*
 * Forwards each logged event to the listener proxy. When that call fails with a RemoteException,
 * the error is written to the service's error log instead of being thrown.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

public final class AppMeasurementEventListener implements EventLogger {

  public final AppMeasurementDynamiteService service;
  public final EventListenerProxy listener;

  public AppMeasurementEventListener(
      AppMeasurementDynamiteService appMeasurementDynamiteService,
      EventListenerProxy eventListenerProxy) {
    service = appMeasurementDynamiteService;
    listener = eventListenerProxy;
  }

  @Override
  public final void logEvent(String origin, String name, Bundle bundle, long timestamp) {
    try {
      this.listener.onEvent(origin, name, bundle, timestamp);
    } catch (RemoteException e) {
      // If this field is null, the exception is dropped without being logged, and logEvent still
      // returns normally.
      AppContext appContext = service.a;
      if (appContext != null) {
        LogContext logContext = appContext.logContext;
        AppContext.checkInitialized(logContext);
        logContext.errorLog.log(e, "Event listener threw exception");
      }
    }
  }
}
