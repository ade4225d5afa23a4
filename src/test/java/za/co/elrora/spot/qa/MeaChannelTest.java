package za.co.elrora.spot.qa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sybetra.mtp.MeaTokenPlatform;
import com.sybetra.mtp.SdkHost;

import io.flutter.plugin.common.BinaryMessenger;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import servers.StandInServers;

/**
 * MEA_CHANNEL and MEA_EVENT_CHANNEL with the SDK initialised by Application.onCreate and the
 * device registered at the server stand-ins: the error replies for unknown cards and for no
 * default card, and the SDK's transaction broadcasts reaching Dart. The SDK keeps its state in
 * statics, as for the life of a process: this class is one process start (one test).
 */
@RunWith(RobolectricTestRunner.class)
public class MeaChannelTest {
    private AppHost host;
    private StandInServers servers;

    @Before
    public void start() throws Exception {
        SdkHost.resetSdk();
        AppHost.presentNfc();
        AppHost.startProcess();
        servers = StandInServers.start(push -> { });
        host = new AppHost().startActivity();
    }

    @After
    public void stop() {
        servers.close();
        SdkHost.resetSdk();
        ShadowPlayServices.reset();
    }

    @Test
    public void oneProcess() {
        // the Application's start initialised the SDK and registered the transaction receiver
        transactionBroadcastsReachDart();

        assertEquals(Boolean.TRUE, host.call("MEA_CHANNEL", "isMeaInitialized", null).value);
        assertEquals(Boolean.FALSE, host.call("MEA_CHANNEL", "isMeaRegistered", null).value);
        assertEquals(Boolean.TRUE, host.call("MEA_CHANNEL", "registerMeaPushToken", Map.of("token", "push-token"), 20000).value);
        assertEquals(Boolean.TRUE, host.call("MEA_CHANNEL", "isMeaRegistered", null).value);
        host.takeDartCalls();

        unknownCardIdsAndNoDefaultCard();
        assertEquals(Boolean.TRUE, host.call("MEA_CHANNEL", "deleteAllCards", null, 20000).value);
    }

    private void unknownCardIdsAndNoDefaultCard() {
        BinaryMessenger.Reply select = host.call("MEA_CHANNEL", "doContactlessPayment", Map.of("cardID", "no-such-card"));
        assertEquals("MEA009", select.code);
        BinaryMessenger.Reply cancel = host.call("MEA_CHANNEL", "cancelContactlessPayment", Map.of("cardID", "no-such-card"));
        assertEquals("MEA010", cancel.code);
        BinaryMessenger.Reply defaultCard = host.call("MEA_CHANNEL", "getDefaultCard", null);
        assertEquals("MEA005", defaultCard.code);
        assertEquals("Failed retrieving card", defaultCard.message);
        assertEquals(List.of(), host.call("MEA_CHANNEL", "getActivatedCardIds", null).value);
        BinaryMessenger.Reply remote = host.call("MEA_CHANNEL", "testRemoteTransaction", null);
        assertEquals("Failed to retrieve card for remote transaction", remote.message);
        // each of the first three is reported to Dart on EVENT_CHANNEL too
        assertEquals(3, host.takeDartCalls().stream().filter(c -> c.method.equals("onError")).count());
    }

    private void transactionBroadcastsReachDart() {
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        broadcasts.sendBroadcastSync(new Intent("com.sybetra.mtp.intent.ON_TRANSACTION_STARTED_MESSAGE").putExtra("card_id", "C1"));
        broadcasts.sendBroadcastSync(new Intent("com.sybetra.mtp.intent.ON_TRANSACTION_FAILURE_MESSAGE")
                .putExtra("card_id", "C1").putExtra("error_code", 1010));
        AppHost.idle();
        List<AppHost.DartCall> calls = host.takeDartCalls();
        assertEquals(2, calls.size());
        Map<?, ?> started = (Map<?, ?>) calls.get(0).arguments;
        assertEquals("MeaTransactionResponse", calls.get(0).method);
        assertEquals("2002", started.get("event_code"));
        assertEquals("Remote transaction started", started.get("message"));
        assertEquals("C1", started.get("card_id"));
        Map<?, ?> failed = (Map<?, ?>) calls.get(1).arguments;
        assertEquals("2001", failed.get("event_code"));
        assertEquals("1010", failed.get("error_code"));
        assertTrue(calls.stream().allMatch(c -> c.channel.equals("MEA_EVENT_CHANNEL")));
    }
}
