/*
 * Calls three pieces directly, without going through a channel. The first is a broadcast receiver
 * that forwards token intents to an event sink. The second is a failure callback that turns an
 * exception into an error reply. The third is the phone-number hint flow, which launches a pending
 * intent for result and answers from onActivityResult. Every callback appends to the events list,
 * which JUnit creates anew for each test method.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.huawei.hms.flutter.push.hms.FlutterHmsProfile;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The HMS push fragments (token receiver, error reply) and the phone-number hint launch. */
@RunWith(RobolectricTestRunner.class)
public class HmsPushAndPhoneHintTest {
    private final List<Object> events = new ArrayList<>();

    @Test
    public void tokenBroadcastReachesTheEventSink() {
        Context context = RuntimeEnvironment.getApplication();
        BroadcastReceiver receiver = new HelperFunctions().createBroadcastReceiver(new EventChannel.EventSink() {
            @Override public void success(Object event) { events.add(event); }
            // Errors are recorded as code and message joined by a colon, so one list holds both
            // kinds in arrival order.
            @Override public void error(String code, String message, Object details) { events.add(code + ":" + message); }
        });
        context.registerReceiver(receiver, new IntentFilter("TOKEN"), Context.RECEIVER_NOT_EXPORTED);
        // A token extra reaches success with the token string; a token_error extra reaches error
        // with code onTokenError and the extra as message.
        context.sendBroadcast(new Intent("TOKEN").putExtra("token", "tok-1"));
        context.sendBroadcast(new Intent("TOKEN").putExtra("token_error", "no token"));
        // Broadcasts are delivered on the main looper, so nothing is recorded until it is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("tok-1", "onTokenError:no token"), events);
    }

    @Test
    public void failureIsTheErrorReply() {
        new CameraXInitializer(new FlutterHmsProfile(), new MethodChannel.Result() {
            @Override public void success(Object result) { events.add(result); }
            @Override public void error(String code, String message, Object details) { events.add(code + ":" + message); }
            @Override public void notImplemented() {}
        }).onFailure(new IllegalStateException("profile off"));
        assertEquals(List.of("IllegalStateException:profile off"), events);
    }

    @Test
    public void hintIntentIsLaunchedForRequest11100() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GoogleSignInHolder holder = new GoogleSignInHolder(activity);
        holder.activity = activity;
        PendingIntent hint = PendingIntent.getActivity(activity, 0, new Intent("HINT"), PendingIntent.FLAG_IMMUTABLE);
        // Invoking with the pending intent must start it for result on the holder's activity under
        // request code 11100.
        new CallbackFunction(holder, 3).invoke(hint);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(11100, started.requestCode);
    }

    @Test
    public void hintRequestRepliesTheChosenNumberOrTheError() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GoogleSignInHolder holder = new GoogleSignInHolder(activity);
        holder.activity = activity;
        for (String number : java.util.Arrays.asList("+27821234567", null)) {
            // Each round starts a hint request, idles so the posted launch runs, then answers with
            // a number: a real one first, then null.
            new TaggedCallback(holder, 0).onMessage(null, events::add);
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(11100, started.requestCode);
            holder.onActivityResult(11100, Activity.RESULT_OK, new Intent().putExtra(SignInClients.EXTRA_PHONE_NUMBER, number));
        }
        // A number replies a one-element list; a null number replies ApiException, the message
        // shown and null details.
        assertEquals(List.of(List.of("+27821234567"), java.util.Arrays.asList("ApiException", "16: ", null)), events);
    }
}
