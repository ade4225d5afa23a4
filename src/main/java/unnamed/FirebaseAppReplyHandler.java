/*
 * Wraps a message-channel reply in a one-argument function that forwards a Kotlin Result to the
 * reply helper of a generated host API.
 */
package unnamed;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.camerax.PigeonApiCameraControl;
import io.flutter.plugins.firebase.core.FirebaseAppHostApi;

import kotlin.Result;
import kotlin.jvm.functions.Function1;

public final class FirebaseAppReplyHandler implements Function1 {
    public final int kind;
    public final BasicMessageChannel.Reply reply;

    /**
     * A kind of 0 sends the result to the helper of the Firebase app host API. Any other value
     * takes the default branch.
     */
    public FirebaseAppReplyHandler(BasicMessageChannel.Reply reply, int i) {
        this.kind = i;
        this.reply = reply;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return FirebaseAppHostApi.Companion.f(this.reply, (Result) obj);
            default:
                return ((PigeonApiCameraControl.Companion) null).j(this.reply, (Result) obj);
        }
    }
}
