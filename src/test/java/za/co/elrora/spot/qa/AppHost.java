package za.co.elrora.spot.qa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.os.Looper;

import androidx.work.testing.WorkManagerTestInitHelper;

import com.google.android.gms.common.ConnectionResult;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNfcAdapter;

/**
 * The app's start under Robolectric, for the tests and the start example: the process start
 * (Application.onCreate on a device with Play services), MainActivity (its Flutter base calls
 * configureFlutterEngine), and the Dart side on the stand-in messenger, which records each call the
 * host makes to Dart.
 */
final class AppHost {
    /** One call from the host to Dart. */
    static final class DartCall {
        final String channel;
        final String method;
        final Object arguments;

        DartCall(String channel, String method, Object arguments) {
            this.channel = channel;
            this.method = method;
            this.arguments = arguments;
        }

        @Override
        public String toString() {
            return channel + "/" + method + " " + arguments;
        }
    }

    MainActivity activity;
    BinaryMessenger messenger;
    final List<DartCall> dartCalls = new ArrayList<>();

    /**
     * Runs Application.onCreate as the process start does, on a device with Play services. The SDK
     * reads the device architecture from os.arch: an ARM device is presented around the call only.
     */
    static void startProcess() {
        ShadowPlayServices.setAvailability(ConnectionResult.SUCCESS);
        // WorkManager's start-up provider comes from the merged AAR manifests, which this build doesn't merge
        WorkManagerTestInitHelper.initializeTestWorkManager(RuntimeEnvironment.getApplication());
        String arch = System.getProperty("os.arch");
        System.setProperty("os.arch", "aarch64");
        try {
            RuntimeEnvironment.getApplication().onCreate();
        } finally {
            System.setProperty("os.arch", arch);
        }
    }

    /** A device with NFC switched on. */
    static void presentNfc() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION, true);
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
    }

    /** A device whose lock screen is secured (PIN, pattern or password); locked says whether it is locked now. */
    static void secureLockScreen(boolean locked) {
        KeyguardManager km = (KeyguardManager) RuntimeEnvironment.getApplication().getSystemService(Context.KEYGUARD_SERVICE);
        shadowOf(km).setIsKeyguardSecure(true);
        shadowOf(km).setIsDeviceSecure(true);
        shadowOf(km).setIsDeviceLocked(locked);
        shadowOf(km).setKeyguardLocked(locked);
    }

    /** Starts MainActivity and plays Dart on its engine's messenger. */
    AppHost startActivity() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        messenger = activity.getFlutterEngine().getDartExecutor().getBinaryMessenger();
        for (String channel : new String[] {"EVENT_CHANNEL", "MEA_EVENT_CHANNEL"}) {
            messenger.setDartHandler(channel, (call, result) -> {
                synchronized (dartCalls) {
                    dartCalls.add(new DartCall(channel, call.method, call.arguments));
                }
                result.success(null);
            });
        }
        return this;
    }

    /** Dart calls method on channel; waits (running the main looper) up to timeoutMs for the reply. */
    BinaryMessenger.Reply call(String channel, String method, Map<String, Object> arguments, long timeoutMs) {
        BinaryMessenger.Reply reply = messenger.callFromDart(channel, method, arguments);
        long end = System.currentTimeMillis() + timeoutMs;
        idle();
        while (!reply.isDone() && System.currentTimeMillis() < end) {
            sleep(10);
            idle();
        }
        return reply;
    }

    BinaryMessenger.Reply call(String channel, String method, Map<String, Object> arguments) {
        return call(channel, method, arguments, 5000);
    }

    /** The host's calls to Dart so far, and forgets them. */
    List<DartCall> takeDartCalls() {
        synchronized (dartCalls) {
            List<DartCall> calls = new ArrayList<>(dartCalls);
            dartCalls.clear();
            return calls;
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
