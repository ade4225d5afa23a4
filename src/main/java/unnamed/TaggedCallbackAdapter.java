/*
 * Implements several callback interfaces in one class that holds a target object and an int kind.
 * onMessage and reply switch on kind to choose which generated Flutter plugin helper receives the
 * target plus the call arguments, so kind must match the target's real type or the cast fails. The
 * window-inset, configuration and task-continuation callbacks ignore kind and forward to one fixed
 * helper each.
 */
package unnamed;

import android.view.View;

import androidx.core.view.WindowInsetsCompat;

import com.appsflyer.internal.AFa1uSDK;
import com.appsflyer.internal.AFd1ySDK;
import com.google.android.gms.tasks.Task;
import com.google.android.material.internal.ViewUtils;
import com.google.android.material.search.SearchView;
import com.google.firebase.messaging.FirebaseMessaging;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.camerax.GeneratedCameraXLibrary;
import io.flutter.plugins.camerax.PigeonApiCameraControl;
import io.flutter.plugins.camerax.PigeonApiProcessCameraProvider;
import io.flutter.plugins.sharedpreferences.SharedPreferencesAsyncApi;
import io.flutter.plugins.webviewflutter.PigeonApiFlutterAssetManager;
import io.flutter.plugins.webviewflutter.PigeonApiView;
import io.flutter.plugins.webviewflutter.PigeonApiWebView;

import kotlin.jvm.functions.Function1;

public final class TaggedCallbackAdapter implements TaskContinuation, BasicMessageChannel.Reply,
        BasicMessageChannel.MessageHandler,
        ViewUtils.OnApplyWindowInsetsListener,
        AFd1ySDK.AFa1vSDK {
    /**
     * Picks the route in onMessage and reply; values not listed there take each switch's default
     * branch.
     */
    public final int kind;
    public final Object target;
    public TaggedCallbackAdapter(Object object, int i) {
        this.kind = i;
        this.target = object;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets,
                                                  ViewUtils.RelativePadding padding) {
        // Here target must be the SearchView whose insets are being applied.
        return SearchView.g((SearchView) target, view, insets, padding);
    }

    @Override
    public void onConfigurationChanged(boolean flag) {
        // Here target must be an AFa1uSDK, which receives the flag unchanged.
        AFa1uSDK.a((AFa1uSDK) target, flag);
    }

    @Override
    public void onMessage(Object object, BasicMessageChannel.Reply reply) {
        // Kinds 3, 4, 5 and 7 go to the camera-control, asset-manager, camera-provider and
        // web-view helpers. Any other kind treats target as a SharedPreferencesAsyncApi.
        switch (kind) {
            case 3:
                ((PigeonApiCameraControl.Companion) null).f((PigeonApiCameraControl) target, object, reply);
                return;
            case 4:
                ((PigeonApiFlutterAssetManager.Companion) null).c((PigeonApiFlutterAssetManager) target, object, reply);
                return;
            case 5:
                ((PigeonApiProcessCameraProvider.Companion) null).b((PigeonApiProcessCameraProvider) target, object, reply);
                return;
            case 7:
                ((PigeonApiWebView.Companion) null).v((PigeonApiWebView) target, object, reply);
                return;
            default:
                SharedPreferencesAsyncApi.Companion.l((SharedPreferencesAsyncApi) target, object, reply);
        }
    }

    @Override
    public void reply(Object object) {
        // Kinds 1 and 2 deliver to the two CameraX reply helpers. Any other kind treats target as
        // a Function1 for PigeonApiView.a.
        switch (kind) {
            case 1:
                GeneratedCameraXLibrary.DeviceOrientationManagerFlutterApi.a(
                        (GeneratedCameraXLibrary.DeviceOrientationManagerFlutterApi.Reply) target, object);
                break;
            case 2:
                GeneratedCameraXLibrary.SystemServicesFlutterApi.a(
                        (GeneratedCameraXLibrary.SystemServicesFlutterApi.Reply) target, object);
                break;
            default:
                PigeonApiView.a((Function1) target, object);
        }
    }

    @Override
    public Task then(Object input) {
        // For this continuation, target must be the topic String and the input must be a
        // TopicSubscriber.
        String topic = (String) target;
        TopicSubscriber holder = (TopicSubscriber) input;
        com.google.firebase.messaging.a messaging = FirebaseMessaging.o;
        holder.getClass();
        // Queues the topic operation first and then starts syncing. The method returns the task
        // from schedule, not one from startSync.
        CompletableTask task = holder.schedule(new TopicOperation("", topic));
        holder.startSync();
        return task;
    }
}
