/*
 * Runnable that picks one of five actions by kind and applies it to the stored target and
 * argument. Kinds 0 to 3 have fixed cases, and any other value takes the default case. Target and
 * argument must have the types the chosen case casts to, or run throws ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.location.Location;

import androidx.core.location.LocationManagerCompat;
import androidx.core.util.Consumer;

import com.appsflyer.internal.AFj1wSDK;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin;

public final class TaskRunnable implements Runnable {
    public final Object target;
    public final Object argument;
    public final int kind;

    public TaskRunnable(int i, Object obj, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                EventChannel.EventSink eventSink = ((EventSinkHolder) this.target).eventSink;
                // If the holder's sink has been cleared, the value is dropped.
                if (eventSink != null) {
                    eventSink.success(this.argument);
                    return;
                }
                return;
            case 1:
                ((EventReceiver) this.target).receive((ReceivedEvent) this.argument);
                return;
            case 2:
                FlutterFirebaseCrashlyticsPlugin.d((EventChannel.EventSink) this.target, (String) this.argument);
                return;
            case 3:
                LocationManagerCompat.a((Consumer) this.target, (Location) this.argument);
                return;
            default:
                AFj1wSDK.a((AFj1wSDK) this.target, (Context) this.argument);
                return;
        }
    }
}
