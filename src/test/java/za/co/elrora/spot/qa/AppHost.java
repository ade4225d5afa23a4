package za.co.elrora.spot.qa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.BlockedNumberContract;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkManagerImplExtKt;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.android.providers.blockednumber.BlockedNumberProvider;
import com.android.providers.contacts.ContactsProvider2;
import com.android.providers.media.MediaProvider;

import com.google.android.gms.common.ConnectionResult;
import com.google.firebase.messaging.RemoteMessage;

import com.sybetra.mtp.SdkHost;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import keystore.AndroidKeyStoreProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.util.DataSource;

import servers.StandInServers;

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
     * Runs Application.onCreate as the process start does, on an online device with Play services,
     * and starts WorkManager. The SDK reads the device architecture from os.arch: an ARM device is
     * presented around the call only.
     */
    static void startProcess() {
        ShadowPlayServices.setAvailability(ConnectionResult.SUCCESS);
        SdkHost.online(RuntimeEnvironment.getApplication());
        // WorkManager's start-up provider comes from the merged AAR manifests, which this build doesn't merge:
        // the host starts WorkManager as the provider does, so its scheduler runs work once its constraints hold
        Configuration configuration = new Configuration.Builder().setMinimumLoggingLevel(2).setDefaultProcessName(Application.getProcessName()).build();
        WorkManagerImpl.setDelegate(WorkManagerImplExtKt.createWorkManager(RuntimeEnvironment.getApplication(),
                configuration, new WorkManagerTaskExecutor(configuration.getTaskExecutor())));
        String arch = System.getProperty("os.arch");
        System.setProperty("os.arch", "aarch64");
        try {
            RuntimeEnvironment.getApplication().onCreate();
        } finally {
            System.setProperty("os.arch", arch);
        }
    }

    /**
     * The device's contacts, media and blocked-numbers providers and its AndroidKeyStore, which Robolectric
     * lacks, and its default ringtone (the built-in Chime), whose audio plays.
     */
    static void presentDeviceProviders() {
        Context app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(ContactsProvider2.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        Robolectric.setupContentProvider(BlockedNumberProvider.class, BlockedNumberContract.AUTHORITY);
        AndroidKeyStoreProvider.install();
        Uri chime = ContentUris.withAppendedId(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, 12);
        Settings.System.putString(app.getContentResolver(), Settings.System.RINGTONE, chime.toString());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, chime), new ShadowMediaPlayer.MediaInfo(1000, 0));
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

    /** Starts the server stand-ins; each push goes to the app's push entry, SpotPushService, on the main thread. */
    static StandInServers startServers(Consumer<Set<String>> pushed) throws Exception {
        SpotPushService pushService = Robolectric.buildService(SpotPushService.class).create().get();
        Handler main = new Handler(Looper.getMainLooper());
        return StandInServers.start(data -> {
            pushed.accept(data.keySet());
            Bundle bundle = new Bundle();
            for (Map.Entry<String, String> e : data.entrySet()) {
                bundle.putString(e.getKey(), e.getValue());
            }
            main.post(() -> pushService.onMessageReceived(new RemoteMessage(bundle)));
        });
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
        return await(messenger.callFromDart(channel, method, arguments), timeoutMs);
    }

    /** Waits (running the main looper) up to timeoutMs for reply. */
    static BinaryMessenger.Reply await(BinaryMessenger.Reply reply, long timeoutMs) {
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
