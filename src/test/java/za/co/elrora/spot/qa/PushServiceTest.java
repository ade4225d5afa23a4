/*
 * Drives SpotPushService directly, with an uninitialised SDK and a started MainActivity to receive
 * reports. It checks how FallbackPushService handles each input. An mea_command message is passed
 * on, with the push service as its base context, and its failure is reported on EVENT_CHANNEL.
 * Other messages cause no Dart call, and a new token is held back while the device is
 * unregistered.
 */
package za.co.elrora.spot.qa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import com.sybetra.mtp.MeaTokenPlatform;
import com.sybetra.mtp.SdkHost;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import unnamed.FallbackPushService;

/** SpotPushService forwards tokens and messages to FallbackPushService, which hands them to the SDK. */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {
    private AppHost host;
    private SpotPushService service;

    @Before
    public void start() {
        SdkHost.resetSdk();
        host = new AppHost().startActivity();
        // Built and created the way the system would start it, so its services list is in place.
        service = Robolectric.buildService(SpotPushService.class).create().get();
    }

    private static RemoteMessage message(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return new RemoteMessage(bundle);
    }

    @Test
    public void meaMessageGoesToTheSdkWithThePushServiceAsContext() {
        service.onMessageReceived(message("mea_command", "x"));
        // The first entry in the service's list is the FallbackPushService; assertSame requires
        // the very same push service instance as its base context.
        FallbackPushService fallback = (FallbackPushService) service.services.get(0);
        assertSame(service, fallback.getBaseContext());
        // the SDK is not initialised: Rns refuses the message and the failure goes to Dart
        List<AppHost.DartCall> calls = host.takeDartCalls();
        assertEquals(1, calls.size());
        assertEquals("onError", calls.get(0).method);
        Map<?, ?> args = (Map<?, ?>) calls.get(0).arguments;
        // The source tag names the push service as the origin of the failure.
        assertEquals("SPOT_PUSH_SERVICE", args.get("source"));
        assertEquals("Failed to process push message", args.get("message"));
    }

    @Test
    public void otherMessagesAreLeftAlone() {
        service.onMessageReceived(message("title", "hello"));
        // A message without the mea_command key reaches neither the SDK nor Dart.
        assertTrue(host.takeDartCalls().isEmpty());
    }

    @Test
    public void newTokenWaitsForRegistrationWhileTheDeviceIsNotRegistered() {
        service.onNewToken("token-1");
        // Only the prefix of the log line is checked.
        assertTrue(ShadowLog.getLogsForTag("FallbackPushService").stream()
                .anyMatch(l -> l.msg.startsWith("Device not registered")));
        assertTrue(host.takeDartCalls().isEmpty());
    }
}
