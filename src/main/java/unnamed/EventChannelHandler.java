package unnamed;

import android.util.Log;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Calls from Dart on EVENT_CHANNEL (the channel the host sends onError on): each is logged and
 * acknowledged with null.
 */
public final class EventChannelHandler implements MethodChannel.MethodCallHandler {
    @Override
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        Log.d("EVENT_CHANNEL", methodCall.method + ": " + methodCall.arguments);
        result.success(null);
    }
}
