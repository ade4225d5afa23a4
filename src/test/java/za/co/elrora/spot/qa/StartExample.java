package za.co.elrora.spot.qa;

import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;

import com.sybetra.mtp.MeaHceService;
import com.sybetra.mtp.MeaTokenPlatform;

import io.flutter.plugin.common.BinaryMessenger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import servers.ServerCrypto;
import servers.StandInServers;

/**
 * The start: the program under Robolectric, with one short example that plays the Dart side.
 * 1. The Application is created and its onCreate runs (Play services check, SDK initialize, the
 *    device-unlock and transaction receivers). 2. The server stand-ins start; their pushes go to
 *    the app's push entry, SpotPushService. 3. MainActivity starts (configureFlutterEngine).
 * 4. Dart calls the channel methods in the order a user's app would; each reply and each call the
 *    host makes to Dart is printed.
 *
 * The start is one process: it runs in a Robolectric sandbox of its own (the instrumented package
 * that no class has gives it one), so no other test's SDK state reaches it.
 *
 * Run: mvn -B -q test -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPlayServices.class, instrumentedPackages = "za.co.elrora.spot.qa.process.start")
public class StartExample {
    private static final String SELECT_PPSE = "00A404000E325041592E5359532E444446303100";
    private static final String SELECT_AID = "00A4040007A000000004101000";
    private static final String GPO = "80A80000048302071000";
    private static final String READ_RECORD = "00B2010C00";
    // CDOL1 data: amount 10.00, other amount, country 710, TVR, currency 710, date, type, UN
    private static final String GENERATE_AC = "80AE80001D" + "000000001000" + "000000000000" + "0710" + "0000000000"
            + "0710" + "240131" + "00" + "11223344" + "00";

    private AppHost host;

    @Test
    public void start() throws Exception {
        MeaTokenPlatform.setPlatform(null);
        print("1. Application.onCreate");
        AppHost.presentNfc();
        AppHost.secureLockScreen(false);
        AppHost.startProcess();
        print("   MeaTokenPlatform.isInitialized() = " + MeaTokenPlatform.isInitialized());

        print("2. server stand-ins");
        SpotPushService pushService = Robolectric.buildService(SpotPushService.class).create().get();
        Handler main = new Handler(Looper.getMainLooper());
        try (StandInServers servers = StandInServers.start(data -> {
            print("   push from the server: " + data.keySet());
            Bundle bundle = new Bundle();
            for (Map.Entry<String, String> e : data.entrySet()) {
                bundle.putString(e.getKey(), e.getValue());
            }
            main.post(() -> pushService.onMessageReceived(new RemoteMessage(bundle)));
        })) {
            print("3. MainActivity");
            host = new AppHost().startActivity();
            dartCalls();

            print("4. Dart");
            call("MEA_CHANNEL", "isMeaInitialized", null);
            call("GMS", "checkGMSAvailability", null);
            call("flavor", "getFlavor", null);
            call("MEA_CHANNEL", "registerMeaPushToken", args("token", "push-token-1"));
            call("MEA_CHANNEL", "isMeaRegistered", null);

            String[] key = ServerCrypto.cardDataPublicKey();
            BinaryMessenger.Reply digitized = call("MEA_CHANNEL", "digitizeCard", args(
                    "payload", "{\"accountNumber\":\"5555555555554444\",\"expiryMonth\":\"12\",\"expiryYear\":\"30\","
                            + "\"cardholderName\":\"A CARDHOLDER\",\"securityCode\":\"123\"}",
                    "pubKeyMod", key[0], "pubKeyExp", key[1], "publicKeyFingerprint", key[2]));
            Map<?, ?> card = digitized.value instanceof Map ? (Map<?, ?>) digitized.value : new HashMap<>();

            call("MEA_CHANNEL", "provisionDigitizedCard", args(
                    "meaEligibilityReceipt", card.get("eligibility_receipt"),
                    "termsAndConditionsAssetId", card.get("terms_asset_id"),
                    "cvv", "123", "setAsDefault", Boolean.TRUE));
            BinaryMessenger.Reply ids = call("MEA_CHANNEL", "getActivatedCardIds", null);
            call("MEA_CHANNEL", "getActivatedCardDetails", null);
            BinaryMessenger.Reply defaultCard = call("MEA_CHANNEL", "getDefaultCard", null);
            Map<?, ?> details = defaultCard.value instanceof Map ? (Map<?, ?>) defaultCard.value : card;
            Object assetInfo = details.get("asset_info");
            Object assetId = assetInfo instanceof Map ? ((Map<?, ?>) assetInfo).get("card_background_asset_id") : null;
            call("MEA_CHANNEL", "getCardAssetData", args("assetID", assetId != null ? assetId : details.get("terms_asset_id")));
            String cardId = String.valueOf(details.get("mea_id"));

            call("MEA_CHANNEL", "setAsDefaultPayment", null, 200);
            call("MEA_CHANNEL", "isNFCAvailable", null);
            call("MEA_CHANNEL", "doContactlessPayment", args("cardID", cardId));

            print("   terminal: tap");
            MeaHceService hce = Robolectric.buildService(MeaHceService.class).create().get();
            for (String apdu : new String[] {SELECT_PPSE, SELECT_AID, GPO, READ_RECORD, GENERATE_AC}) {
                print("   terminal > " + apdu);
                print("   terminal < " + hex(hce.processCommandApdu(bytes(apdu), null)));
                AppHost.idle();
            }
            hce.onDeactivated(0);
            AppHost.idle();
            dartCalls();
            call("MEA_CHANNEL", "cancelContactlessPayment", args("cardID", cardId));

            call("MEA_CHANNEL", "testRemoteTransaction", null);
            call("MEA_CHANNEL", "authenticateUser", null, 200);
            boolean confirmScreen = false;
            ShadowActivity.IntentForResult started;
            while ((started = shadowOf(host.activity).getNextStartedActivityForResult()) != null) {
                print("   host started " + started.intent.getAction() + " for result " + started.requestCode);
                confirmScreen |= started.requestCode == 1001;
            }
            if (confirmScreen) {
                print("   the user confirms: onActivityResult(1001, RESULT_OK)");
                host.activity.onActivityResult(1001, Activity.RESULT_OK, null);
            } else {
                print("   (the SDK did not ask for the device unlock: no confirm-credential screen)");
            }
            dartCalls();

            Object receipt = card.get("eligibility_receipt");
            call("MEA_CHANNEL", "deleteCard", args("receipt", receipt != null ? receipt : "unknown-receipt"), 2000);
            call("MEA_CHANNEL", "deleteAllCards", null);
            call("MEA_CHANNEL", "getActivatedCardIds", null);
            assertTrue(ids.isDone());
        }
        print("stopped");
    }

    private BinaryMessenger.Reply call(String channel, String method, Map<String, Object> arguments) {
        return call(channel, method, arguments, 20000);
    }

    private BinaryMessenger.Reply call(String channel, String method, Map<String, Object> arguments, long timeoutMs) {
        print("   Dart > " + channel + "/" + method + (arguments == null ? "" : " " + shorten(arguments)));
        BinaryMessenger.Reply reply = host.call(channel, method, arguments, timeoutMs);
        print("   Dart < " + (reply.isDone() ? shorten(reply.toString()) : "(no reply)"));
        dartCalls();
        return reply;
    }

    private void dartCalls() {
        AppHost.idle();
        List<AppHost.DartCall> calls = host.takeDartCalls();
        for (AppHost.DartCall c : calls) {
            Object args = c.arguments;
            if (args instanceof Map && ((Map<?, ?>) args).containsKey("stackTrace")) {
                Map<Object, Object> copy = new HashMap<>((Map<?, ?>) args);
                copy.remove("stackTrace");
                args = copy;
            }
            print("   host > Dart: " + c.channel + "/" + c.method + " " + shorten(String.valueOf(args)));
        }
    }

    private static Map<String, Object> args(Object... keyValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    private static String shorten(Object value) {
        String text = String.valueOf(value);
        return text.length() > 300 ? text.substring(0, 300) + "..." : text;
    }

    private static byte[] bytes(String hex) {
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    private static String hex(byte[] bytes) {
        if (bytes == null) {
            return "null";
        }
        StringBuilder b = new StringBuilder();
        for (byte x : bytes) {
            b.append(String.format("%02X", x));
        }
        return b.toString();
    }

    private static void print(String line) {
        System.out.println(line);
    }
}
