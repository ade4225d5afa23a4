/*
 * Registers a MeasurementEventListener that refers back to this object through
 * appMeasurementSdk.a, and keeps the given EventSink in sink.
 */
package unnamed;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

public final class AnalyticsListenerRegistration {
    public final EventSink sink;

    public AnalyticsListenerRegistration(AppMeasurementSdk appMeasurementSdk, EventSink sink) {
        this.sink = sink;
        appMeasurementSdk.a(new MeasurementEventListener(this));
    }
}
