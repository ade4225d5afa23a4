/*
 * Serves one object in several Flutter roles. As a message handler, it passes each incoming
 * message and its reply to a generated dispatcher chosen by an integer code. It can also act as a
 * reply callback, a sender of integer results, or a supplier of the scaled minimum fling velocity.
 * Each role casts the single held object to a different type, so an instance works only through
 * the role that matches the object it was built with.
 */
package unnamed;

import android.view.ViewConfiguration;

import androidx.core.util.Supplier;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.camerax.GeneratedCameraXLibrary;
import io.flutter.plugins.camerax.PigeonApiImageCapture;
import io.flutter.plugins.camerax.PigeonApiResolutionSelector;
import io.flutter.plugins.firebase.core.FirebaseCoreHostApi;
import io.flutter.plugins.firebase.performance.FirebasePerformanceHostApi;
import io.flutter.plugins.webviewflutter.PigeonApiWebChromeClient;

public final class ChannelMessageRouter implements BasicMessageChannel.MessageHandler, BasicMessageChannel.Reply, Supplier {
    /**
     * Read only by onMessage: 0, 1, 4 and 5 each pick their own dispatcher, and any other value,
     * such as 2 or 3, falls to the default branch.
     */
    public final int parameter;
    public final Object obj;

    public ChannelMessageRouter(final Object obj, final int parameter) {
        this.parameter = parameter;
        this.obj = obj;
    }

    public final void sendSuccess(final int n) {
        ((MethodChannel.Result)this.obj).success(n);
    }

    @Override
    public final Object get() {
        // The int from ViewConfiguration is boxed to an Integer to meet the Supplier contract.
        return ((ViewConfiguration)this.obj).getScaledMinimumFlingVelocity();
    }

    @Override
    public final void onMessage(final Object o, final BasicMessageChannel.Reply reply) {
        switch (this.parameter) {
            case 0: {
                FirebaseCoreHostApi.Companion.a((FirebaseCoreHostApi)this.obj, o, reply);
                break;
            }
            case 1: {
                FirebasePerformanceHostApi.Companion.g((FirebasePerformanceHostApi)this.obj, o, reply);
                break;
            }
            case 4: {
                ((PigeonApiImageCapture.Companion)null).b((PigeonApiImageCapture)this.obj, o, reply);
                break;
            }
            case 5: {
                ((PigeonApiResolutionSelector.Companion)null).a((PigeonApiResolutionSelector)this.obj, o, reply);
                break;
            }
            default: {
                ((PigeonApiWebChromeClient.Companion)null).f((PigeonApiWebChromeClient)this.obj, o, reply);
                break;
            }
        }
    }

    @Override
    public final void reply(final Object o) {
        GeneratedCameraXLibrary.LiveDataFlutterApi.a((GeneratedCameraXLibrary.LiveDataFlutterApi.Reply)this.obj, o);
    }
}
