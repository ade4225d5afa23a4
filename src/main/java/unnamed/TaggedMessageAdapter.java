/*
 * Implements several callback interfaces in one class over a target object and an int kind. Only
 * onMessage reads kind, which chooses the generated Flutter plugin helper that gets the target
 * with the message and reply. Each of the other callbacks casts target to one fixed type and
 * forwards to a single helper. handle registers the target as a RolloutsSubscriber with the
 * registry taken from the given DependencyProvider.
 */
package unnamed;

import android.util.Log;

import androidx.camera.camera2.config.UseCaseCameraConfig;
import androidx.media3.common.Player;
import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.util.ListenerSet;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.camerax.GeneratedCameraXLibrary;
import io.flutter.plugins.camerax.PigeonApiLiveData;
import io.flutter.plugins.firebase.crashlytics.generated.FirebaseCrashlyticsHostApi;
import io.flutter.plugins.imagepicker.ImagePickerApi;
import io.flutter.plugins.webviewflutter.PigeonApiSslCertificate;
import io.flutter.plugins.webviewflutter.PigeonApiWebSettings;

public final class TaggedMessageAdapter implements BasicMessageChannel.MessageHandler,
        BasicMessageChannel.Reply,
        ValueSuppliers.Supplier,
        ListenerSet.Event,
        DeferredHandler {
    public final int kind;
    public final Object target;
    public TaggedMessageAdapter(Object object, int i) {
        this.kind = i;
        this.target = object;
    }

    @Override
    public void handle(DependencyProvider provider) {
        RolloutsSubscriber subscriber = (RolloutsSubscriber) target;
        ((RolloutsRegistry) provider.get()).registerSubscriber(subscriber);
        // Level 3 is Log.DEBUG, so the line is written only when debug logging is enabled for the
        // tag.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Registering RemoteConfig Rollouts subscriber", null);
        }
    }

    @Override
    public Object get() {
        // Here target must be a UseCaseCameraConfig.
        return UseCaseCameraConfig.a((UseCaseCameraConfig) target);
    }

    @Override
    public void invoke(Object obj) {
        // Passes the held SimpleBasePlayer.State together with the listener given for this event
        // to SimpleBasePlayer.R.
        SimpleBasePlayer.R((SimpleBasePlayer.State) target, (Player.Listener) obj);
    }

    @Override
    public void onMessage(Object object, BasicMessageChannel.Reply reply) {
        // Kinds 0, 1, 3, 4 and 5 map to the crashlytics, analyzer, image-picker, live-data and
        // SSL-certificate helpers. Any other kind, including 2, is handled as
        // PigeonApiWebSettings.
        switch (this.kind) {
            case 0:
                FirebaseCrashlyticsHostApi.Companion.j((FirebaseCrashlyticsHostApi) target, object, reply);
                return;
            case 1:
                GeneratedCameraXLibrary.AnalyzerHostApi.a((GeneratedCameraXLibrary.AnalyzerHostApi) target, object, reply);
                return;
            case 3:
                ImagePickerApi.Companion.b((ImagePickerApi) target, object, reply);
                return;
            case 4:
                PigeonApiLiveData.Companion pigeonApiLiveDataCompanion = (PigeonApiLiveData.Companion) null;
                pigeonApiLiveDataCompanion.a((PigeonApiLiveData) target, object, reply);
                return;
            case 5:
                PigeonApiSslCertificate.Companion pigeonApiSslCertificateCompanion =
                        (PigeonApiSslCertificate.Companion) null;
                pigeonApiSslCertificateCompanion.d((PigeonApiSslCertificate) target, object, reply);
                return;
            default:
                PigeonApiWebSettings.Companion pigeonApiWebSettingsCompanion =
                        (PigeonApiWebSettings.Companion) null;
                pigeonApiWebSettingsCompanion.b((PigeonApiWebSettings) target, object, reply);
        }
    }

    @Override
    public void reply(Object object) {
        // Ignores kind; target must be a plane-proxy reply.
        GeneratedCameraXLibrary.PlaneProxyFlutterApi.Reply planeProxyFlutterApiReply =
                (GeneratedCameraXLibrary.PlaneProxyFlutterApi.Reply) target;
        GeneratedCameraXLibrary.PlaneProxyFlutterApi.a(planeProxyFlutterApiReply, object);
    }
}
