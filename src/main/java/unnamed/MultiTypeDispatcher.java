/*
 * One small object that can stand in for several callback interfaces, forwarding each call to a
 * static helper along with the stored target. Only onMessage looks at kind, choosing the helper by
 * number; invoke, onSuccess, get and reply ignore it and each cast target to the one type they
 * need. A dispatcher therefore works only through the interface that matches the target it was
 * built with, and any other use fails on the cast.
 */
package unnamed;

import androidx.camera.camera2.config.UseCaseCameraConfig;
import androidx.media3.common.Player;
import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.util.ListenerSet;

import com.google.firebase.perf.config.RemoteConfigManager;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.camerax.GeneratedCameraXLibrary;
import io.flutter.plugins.camerax.PigeonApiLiveData;
import io.flutter.plugins.firebase.crashlytics.generated.FirebaseCrashlyticsHostApi;
import io.flutter.plugins.imagepicker.ImagePickerApi;
import io.flutter.plugins.webviewflutter.PigeonApiSslCertificate;
import io.flutter.plugins.webviewflutter.PigeonApiWebSettings;
import io.flutter.plugins.webviewflutter.PigeonApiX509Certificate;

import kotlin.jvm.functions.Function1;

public final class MultiTypeDispatcher implements
        CallbackTarget, ValueSupplier, BasicMessageChannel.MessageHandler, BasicMessageChannel.Reply, ListenerSet.Event {
    /**
     * Selects the onMessage branch, so it matters only for dispatchers used as a message handler.
     */
    public final int kind;
    public final Object target;

    public MultiTypeDispatcher(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }


    /**
     * Used as a listener event: target is a player state and the argument is the listener it is
     * delivered to.
     */
    @Override
    public final void invoke(final Object object) {
        SimpleBasePlayer.B((SimpleBasePlayer.State) target, (Player.Listener) object);
    }

    @Override
    public final void onMessage(final Object object, final BasicMessageChannel.Reply reply) {
        // Kinds 0 to 3 each map to one API; 4 has no case and, like any other unlisted value, goes
        // to the default branch.
        switch (this.kind) {
            case 0:
                FirebaseCrashlyticsHostApi.Companion.m((FirebaseCrashlyticsHostApi) this.target, object, reply);
                break;
            case 1:
                GeneratedCameraXLibrary.AspectRatioStrategyHostApi.a((GeneratedCameraXLibrary.AspectRatioStrategyHostApi) this.target, object, reply);
                break;
            case 2:
                GeneratedCameraXLibrary.PreviewHostApi.e((GeneratedCameraXLibrary.PreviewHostApi) this.target, object, reply);
                break;
            case 3:
                ImagePickerApi.Companion.d((ImagePickerApi) this.target, object, reply);
                break;
            case 5:
                ((PigeonApiLiveData.Companion) null).c((PigeonApiLiveData) this.target, object, reply);
                break;
            case 6:
                ((PigeonApiSslCertificate.Companion) null).a((PigeonApiSslCertificate) this.target, object, reply);
                break;
            default:
                ((PigeonApiWebSettings.Companion) null).g((PigeonApiWebSettings) this.target, object, reply);
                break;
        }
    }

    /**
     * The argument must be a Boolean, which is passed on with target as the remote config manager.
     */
    @Override
    public final void onSuccess(final Object object) {
        RemoteConfigManager.b((RemoteConfigManager) this.target, (Boolean) object);
    }

    @Override
    public final Object get() {
        return UseCaseCameraConfig.b((UseCaseCameraConfig) this.target);
    }

    @Override
    public final void reply(final Object object) {
        PigeonApiX509Certificate.a((Function1) this.target, object);
    }
}
