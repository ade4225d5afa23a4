package za.co.elrora.spot.qa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sybetra.mtp.MeaHceService;
import com.sybetra.mtp.MeaTokenPlatform;
import com.sybetra.mtp.SdkHost;

import io.flutter.plugin.common.BinaryMessenger;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import servers.ApprovedCards;
import servers.ServerCrypto;
import servers.StandInServers;

import terminal.ContactlessTerminal;

/**
 * MEA_CHANNEL and MEA_EVENT_CHANNEL with the SDK initialised by Application.onCreate and the
 * device registered at the server stand-ins, on the start's path: the error replies for unknown
 * cards and for no default card, the SDK's transaction broadcasts reaching Dart, and a card's jobs
 * from digitization through a terminal's tap and a remote payment to its delete. Each test is one
 * process start.
 */
@RunWith(RobolectricTestRunner.class)
public class MeaChannelTest {
    private AppHost host;
    /**
     * Kept so it can be closed after the test and so it can provide the card's session key for the
     * tap check.
     */
    private StandInServers servers;

    @Before
    public void start() throws Exception {
        SdkHost.resetSdk();
        AppHost.presentNfc();
        AppHost.startProcess();
        // The push callback ignores the key sets; pushes still reach SpotPushService through
        // AppHost.
        servers = AppHost.startServers(push -> { });
        host = new AppHost().startActivity();
    }

    @After
    public void stop() {
        servers.close();
        // Reset again so a later test starts from an uninitialised SDK.
        SdkHost.resetSdk();
        ShadowPlayServices.reset();
    }

    @Test
    public void oneProcess() {
        // the Application's start initialised the SDK and registered the transaction receiver
        transactionBroadcastsReachDart();

        // Order matters here: isMeaRegistered must read false before registerMeaPushToken and true
        // after it.
        assertEquals(Boolean.TRUE, host.call("MEA_CHANNEL", "isMeaInitialized", null).value);
        assertEquals(Boolean.FALSE, host.call("MEA_CHANNEL", "isMeaRegistered", null).value);
        assertEquals(Boolean.TRUE, host.call("MEA_CHANNEL", "registerMeaPushToken", Map.of("token", "push-token"), 20000).value);
        assertEquals(Boolean.TRUE, host.call("MEA_CHANNEL", "isMeaRegistered", null).value);
        // Discards the Dart calls made so far, so the onError count in
        // unknownCardIdsAndNoDefaultCard sees only its own calls.
        host.takeDartCalls();

        unknownCardIdsAndNoDefaultCard();
        // Only checks that setAsDefaultPayment is answered, whatever the outcome.
        assertTrue(host.call("MEA_CHANNEL", "setAsDefaultPayment", null).isDone());
        assertEquals(Boolean.TRUE, host.call("MEA_CHANNEL", "deleteAllCards", null, 20000).value);
    }

    @Test
    public void cardJobsFromDart() throws Exception {
        assertEquals(Boolean.TRUE, host.call("MEA_CHANNEL", "registerMeaPushToken", Map.of("token", "push-token"), 20000).value);
        // The three strings are the modulus, exponent and fingerprint, passed below in that order.
        String[] key = ServerCrypto.cardDataPublicKey();
        Map<?, ?> card = (Map<?, ?>) host.call("MEA_CHANNEL", "digitizeCard", Map.of("payload", "{\"accountNumber\":"
                + "\"5555555555554444\",\"expiryMonth\":\"12\",\"expiryYear\":\"30\",\"securityCode\":\"123\"}",
                "pubKeyMod", key[0], "pubKeyExp", key[1], "publicKeyFingerprint", key[2]), 20000).value;
        // The receipt from digitization is used again for provisioning and for deleteCard at the
        // end.
        Object receipt = card.get("eligibility_receipt");
        host.call("MEA_CHANNEL", "provisionDigitizedCard", Map.of("meaEligibilityReceipt", receipt,
                "termsAndConditionsAssetId", card.get("terms_asset_id"), "cvv", "123", "setAsDefault", true), 20000);
        // WorkManager replenishes the card, which makes it ACTIVE
        assertTrue(awaitDart("MeaTokenReplenishUpdate").contains("message=ACTIVE"));
        // The first activated id is the card just provisioned, since the wallet began empty.
        String cardId = (String) ((List<?>) host.call("MEA_CHANNEL", "getActivatedCardIds", null).value).get(0);

        assertEquals(Boolean.TRUE, host.call("MEA_CHANNEL", "doContactlessPayment", Map.of("cardID", cardId)).value);
        MeaHceService hce = Robolectric.buildService(MeaHceService.class).create().get();
        // The HCE service is built directly, and the terminal passes each command APDU to it as a
        // reader's tap would.
        ContactlessTerminal.Result tap = new ContactlessTerminal().tap(command -> hce.processCommandApdu(command, null));
        // Deactivation ends the card session once the exchange is done.
        hce.onDeactivated(0);
        assertEquals("[9000, 9000, 9000, 9000, 9000]", tap.statusWords.toString());
        assertTrue(tap.verifyMd(ApprovedCards.mdSessionKey(servers, cardId, Integer.parseInt(tap.atc, 16))));
        awaitDart("message=Transaction Submitted");

        // the SDK's device check wants the screen off for a remote payment
        PowerManager power = (PowerManager) host.activity.getSystemService(Context.POWER_SERVICE);
        // With the screen off, the call yields a cryptogram; with it on, the device check fails
        // with code 910.
        shadowOf(power).setIsInteractive(false);
        Object outcome = host.call("MEA_CHANNEL", "testRemoteTransaction", null, 20000).value;
        assertTrue(String.valueOf(outcome), String.valueOf(outcome).contains("\"transactionCryptogramData\":\""));
        shadowOf(power).setIsInteractive(true);
        assertEquals("910", host.call("MEA_CHANNEL", "testRemoteTransaction", null, 20000).code);

        assertEquals(Boolean.TRUE, host.call("MEA_CHANNEL", "deleteCard", Map.of("receipt", receipt), 20000).value);
        // After deletion no activated ids remain.
        assertEquals(List.of(), host.call("MEA_CHANNEL", "getActivatedCardIds", null).value);
    }

    /** The host's calls to Dart until one holds expected (at most 20 s). */
    private String awaitDart(String expected) {
        // Gathers the toString of each batch of Dart calls into one string, so that checks such as
        // "message=ACTIVE" are plain substring tests.
        String calls = "";
        // 400 rounds of a 50 ms sleep plus a looper run cap the wait at about 20 s.
        for (int i = 0; i < 400 && !calls.contains(expected); i++) {
            AppHost.sleep(50);
            AppHost.idle();
            calls += host.takeDartCalls();
        }
        assertTrue(calls, calls.contains(expected));
        return calls;
    }

    /**
     * Each call names a card that doesn't exist or needs a default card the empty wallet lacks,
     * and each is told apart by its error code or message.
     */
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
        BinaryMessenger.Reply delete = host.call("MEA_CHANNEL", "deleteCard", Map.of("receipt", "no-such-receipt"));
        assertEquals("Failed to retrieve card for deletion", delete.message);
        // each of the first three is reported to Dart on EVENT_CHANNEL too
        assertEquals(3, host.takeDartCalls().stream().filter(c -> c.method.equals("onError")).count());
    }

    private void transactionBroadcastsReachDart() {
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        // sendBroadcastSync delivers to the receivers at once; the idle below runs anything they
        // post to the main thread.
        broadcasts.sendBroadcastSync(new Intent("com.sybetra.mtp.intent.ON_TRANSACTION_STARTED_MESSAGE").putExtra("card_id", "C1"));
        broadcasts.sendBroadcastSync(new Intent("com.sybetra.mtp.intent.ON_TRANSACTION_FAILURE_MESSAGE")
                .putExtra("card_id", "C1").putExtra("error_code", 1010));
        AppHost.idle();
        List<AppHost.DartCall> calls = host.takeDartCalls();
        // Exactly one Dart call per broadcast, in the order sent.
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
