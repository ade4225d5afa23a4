package unnamed;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Channel "flavor": answers every call with the build flavor of this app (za.co.elrora.spot.qa).
 */
public final class FlavorChannelHandler implements MethodChannel.MethodCallHandler {
    public static final String FLAVOR = "qa";

    @Override
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        result.success(FLAVOR);
    }
}
