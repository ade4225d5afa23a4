/*
 * One object fills three callback roles. As a channel message handler it routes each message and
 * its reply to a generated API's dispatch, chosen by apiId. As a channel reply it forwards the
 * value to PendingRecordingFlutterApi.b. As a player listener event it calls SimpleBasePlayer.X
 * with the listener. Each path casts the stored api to the type it needs, so api must match the
 * role and apiId it was built for, or a ClassCastException follows.
 */
package unnamed;

import androidx.media3.common.Player;
import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.util.ListenerSet;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.camerax.GeneratedCameraXLibrary;
import io.flutter.plugins.firebase.crashlytics.generated.FirebaseCrashlyticsHostApi;
import io.flutter.plugins.urllauncher.UrlLauncherApi;
import io.flutter.plugins.webviewflutter.PigeonApiClientCertRequest;
import io.flutter.plugins.webviewflutter.PigeonApiSslCertificate;
import io.flutter.plugins.webviewflutter.PigeonApiWebSettings;
import io.flutter.plugins.webviewflutter.PigeonApiWebViewClient;

/**
 * Dispatches channel messages to the API selected by {@code apiId}.
 */
public final class PigeonChannelHandler implements BasicMessageChannel.MessageHandler, BasicMessageChannel.Reply, ListenerSet.Event {
    private final int apiId;
    private final Object api;

    public PigeonChannelHandler(Object obj, int i) {
        this.apiId = i;
        this.api = obj;
    }
    @Override
    public void onMessage(Object obj, BasicMessageChannel.Reply obj2) {
        // 0 goes to Crashlytics, 2 through 5 to the web view APIs, and 1 or any other id to the
        // URL launcher.
        switch (apiId) {
            case 0:
                FirebaseCrashlyticsHostApi.Companion.h((FirebaseCrashlyticsHostApi) api, obj, obj2);
                break;
            case 3:
                ((PigeonApiSslCertificate.Companion) null).e((PigeonApiSslCertificate) api, obj, obj2);
                break;
            case 4:
                ((PigeonApiWebSettings.Companion) null).e((PigeonApiWebSettings) api, obj, obj2);
                break;
            case 5:
                ((PigeonApiWebViewClient.Companion) null).b((PigeonApiWebViewClient) api, obj, obj2);
                break;
            case 2:
                ((PigeonApiClientCertRequest.Companion) null).c((PigeonApiClientCertRequest) api, obj, obj2);
                break;
            default:
                UrlLauncherApi.Companion.a((UrlLauncherApi) api, obj, obj2);
                break;
        }
    }

    @Override
    public void reply(Object obj) {
        // On this path api must be a PendingRecordingFlutterApi.Reply.
        GeneratedCameraXLibrary.PendingRecordingFlutterApi.b((GeneratedCameraXLibrary.PendingRecordingFlutterApi.Reply) api, obj);
    }

    @Override
    public void invoke(Object obj) {
        // On this path api must be a SimpleBasePlayer.State, and obj is the listener being
        // notified.
        SimpleBasePlayer.X((SimpleBasePlayer.State) api, (Player.Listener) obj);
    }
}
