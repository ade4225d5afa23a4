/*
 * Runnable that runs one of four fixed actions, chosen by tag, on a target and an argument given
 * at construction. The caller must pair each tag with matching target and argument types, or the
 * casts in run throw ClassCastException.
 */
package unnamed;

import androidx.camera.core.impl.LiveDataObservable;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.firebase.perf.metrics.AppStartTrace;
import com.huawei.hms.flutter.push.hms.FlutterHmsInstanceId;

public final class MultiRunnable implements Runnable {
    public final int tag;
    public final Object target;
    public final Object argument;

    public MultiRunnable(final int tag, final Object target, final Object argument) {
        this.tag = tag;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (tag) {
            case 0:
                final AppStartTrace trace = (AppStartTrace) target;
                // Tag 0 builds the metric from the argument builder and hands it, with
                // FOREGROUND_BACKGROUND, to trace.b.c.
                final MessageBase.Builder appStateBuilder = (TraceMetric.Builder) argument;
                trace.b.c((TraceMetric) appStateBuilder.build(), AppState.FOREGROUND_BACKGROUND);
                return;
            case 1:
                final ServerConfigList collector = (ServerConfigList) target;
                final ServerEntry server = (ServerEntry) argument;
                final ServerConfiguration newConfiguration = collector.createConfiguration(server);
                // A null result from createConfiguration is dropped, so the list gains only real
                // entries.
                if (newConfiguration != null) collector.configurations.add(newConfiguration);
                return;
            case 2:
                final FlutterHmsInstanceId instanceId = (FlutterHmsInstanceId) target;
                final String str = (String) argument;
                FlutterHmsInstanceId.f(instanceId, str);
                return;
            // Every tag other than 0, 1 and 2, including negative tags, lands here and needs a
            // LiveDataObservable target and a completer argument.
            default:
                final LiveDataObservable observable = (LiveDataObservable) target;
                CallbackToFutureAdapter.Completer completer = (CallbackToFutureAdapter.Completer) argument;
                LiveDataObservable.g(observable, completer);
        }
    }
}
