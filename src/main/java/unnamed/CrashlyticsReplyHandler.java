/*
 * Wraps a message-channel reply in a one-argument function that forwards a Kotlin Result to the
 * reply helper of a generated host API.
 */
package unnamed;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.camerax.PigeonApiCamera2CameraControl;
import io.flutter.plugins.firebase.crashlytics.generated.FirebaseCrashlyticsHostApi;

import kotlin.Result;
import kotlin.jvm.functions.Function1;

public final class CrashlyticsReplyHandler implements Function1 {
    public final int kind;
    public final BasicMessageChannel.Reply reply;

    /**
     * A kind of 0 sends the result to the helper of the Crashlytics host API. Every other value
     * takes the default branch.
     */
    public CrashlyticsReplyHandler(BasicMessageChannel.Reply reply, int i) {
        this.kind = i;
        this.reply = reply;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return FirebaseCrashlyticsHostApi.Companion.c(this.reply, (Result) obj);
            default:
                return ((PigeonApiCamera2CameraControl.Companion) null).a(this.reply, (Result) obj);
        }
    }
}
