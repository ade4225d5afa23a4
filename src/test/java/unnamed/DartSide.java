package unnamed;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.flutter.embedding.android.FlutterFragmentActivity;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugins.GeneratedPluginRegistrant;

import org.robolectric.Robolectric;

/**
 * Starts the plugins as the app's start does (an activity whose engine gets
 * GeneratedPluginRegistrant.registerWith) and plays Dart through the stand-in messenger.
 */
final class DartSide {
    final FlutterFragmentActivity activity;
    final BinaryMessenger messenger;

    DartSide() {
        activity = Robolectric.buildActivity(FlutterFragmentActivity.class).setup().get();
        GeneratedPluginRegistrant.registerWith(activity.getFlutterEngine());
        messenger = activity.getFlutterEngine().getDartExecutor().getBinaryMessenger();
    }

    /** Calls method on channel and waits for the reply the plugin posts to the main thread. */
    BinaryMessenger.Reply call(String channel, String method, Object arguments) {
        return await(messenger.callFromDart(channel, method, arguments));
    }

    static BinaryMessenger.Reply await(BinaryMessenger.Reply reply) {
        for (int i = 0; i < 500 && !reply.isDone(); i++) {
            idle();
        }
        if (!reply.isDone()) {
            fail("no reply");
        }
        return reply;
    }

    /** Runs what was posted to the main thread, after giving the plugins' executors a moment. */
    static void idle() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
