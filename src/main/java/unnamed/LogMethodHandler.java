/*
 * Implements three unrelated callbacks. It rethrows a completion value as IOException, supplies a
 * fresh GrowableBuffer, and answers the Flutter method "log" by writing to Android's debug log. It
 * also offers a linear mapping helper.
 */
package unnamed;

import android.util.Log;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.IOException;

import za.co.elrora.spot.qa.MainActivity;

public final class LogMethodHandler implements CompletionListener, MethodChannel.MethodCallHandler, BufferFactory {
    public static float lerp(float f, float f2, float f3, float f4) {
        // Shifts by f2, scales by f3 and offsets by f4. Example: lerp(3, 1, 2, 5) = (3 - 1) * 2 +
        // 5 = 9.
        return ((f - f2) * f3) + f4;
    }

    @Override // unnamed.CompletionListener
    public void accept(Object exc) throws IOException {
        // The value must be an IOException; anything else fails with ClassCastException instead.
        throw ((IOException) exc);
    }

    @Override // unnamed.BufferFactory
    public Object createBuffer() {
        return new GrowableBuffer<>();
    }

    @Override // io.flutter.plugin.common.MethodChannel.MethodCallHandler
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        MethodChannel methodChannel = MainActivity.meaEventChannel;
        // Only the method name "log" is handled; other calls leave result unanswered.
        if (methodCall.method.equals("log")) {
            Log.d((String) methodCall.argument("tag"), (String) methodCall.argument("message"));
            // An empty string is returned to Dart to signal that the message was logged.
            result.success("");
        }
    }
}
