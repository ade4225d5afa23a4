/*
 * Runs the app's process under Robolectric and plays its Dart side in one scripted test, printing
 * every exchange. start() goes step by step, and every channel request goes through call(). call()
 * prints the request and waits through the host. It then prints the reply and calls dartCalls(),
 * which drains and prints whatever the host has sent to Dart since the last look. The host field
 * is set only in step 3, and every helper reads it. Replies feed later requests: the digitizeCard
 * reply supplies the receipt and asset id that provisioning, asset lookup and deletion use.
 * plugins() runs after the servers block has closed.
 */
package za.co.elrora.spot.qa;

import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.PowerManager;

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

import servers.ApprovedCards;
import servers.ServerCrypto;
import servers.StandInServers;

import terminal.ContactlessTerminal;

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
    /**
     * Null until startActivity() in step 3; call, dartCalls and awaitDart all dereference it, so
     * none of them may run before then.
     */
    private AppHost host;

    @Test
    public void start() throws Exception {
        MeaTokenPlatform.setPlatform(null);
        print("1. Application.onCreate");
        // These setup calls come before startProcess, so they are in place when the Application's
        // onCreate runs.
        AppHost.presentNfc();
        AppHost.presentDeviceProviders();
        AppHost.secureLockScreen(false);
        AppHost.startProcess();
        print("   MeaTokenPlatform.isInitialized() = " + MeaTokenPlatform.isInitialized());

        print("2. server stand-ins");
        // Try-with-resources closes the servers when the block ends, so plugins() below runs with
        // them stopped; each push they make is printed through this callback.
        try (StandInServers servers = AppHost.startServers(pushed -> print("   push from the server: " + pushed))) {
            print("3. MainActivity");
            host = new AppHost().startActivity();
            // Drains and prints what the host sent to Dart while the activity configured its
            // engine, before any Dart request is made.
            dartCalls();

            print("4. Dart");
            call("MEA_CHANNEL", "isMeaInitialized", null);
            call("GMS", "checkGMSAvailability", null);
            call("flavor", "getFlavor", null);
            call("MEA_CHANNEL", "registerMeaPushToken", args("token", "push-token-1"));
            call("MEA_CHANNEL", "isMeaRegistered", null);

            // The three entries are passed, in order, as pubKeyMod, pubKeyExp and
            // publicKeyFingerprint.
            String[] key = ServerCrypto.cardDataPublicKey();
            BinaryMessenger.Reply digitized = call("MEA_CHANNEL", "digitizeCard", args(
                    "payload", "{\"accountNumber\":\"5555555555554444\",\"expiryMonth\":\"12\",\"expiryYear\":\"30\","
                            + "\"cardholderName\":\"A CARDHOLDER\",\"securityCode\":\"123\"}",
                    "pubKeyMod", key[0], "pubKeyExp", key[1], "publicKeyFingerprint", key[2]));
            // If the reply is an error or never came, an empty map is used, so later get() calls
            // give null instead of throwing.
            Map<?, ?> card = digitized.value instanceof Map ? (Map<?, ?>) digitized.value : new HashMap<>();

            call("MEA_CHANNEL", "provisionDigitizedCard", args(
                    "meaEligibilityReceipt", card.get("eligibility_receipt"),
                    "termsAndConditionsAssetId", card.get("terms_asset_id"),
                    "cvv", "123", "setAsDefault", Boolean.TRUE));
            // Polls for up to 20 s for a host call containing "message=ACTIVE"; on timeout the
            // script goes on without failing.
            awaitDart("message=ACTIVE", 20000);
            BinaryMessenger.Reply ids = call("MEA_CHANNEL", "getActivatedCardIds", null);
            call("MEA_CHANNEL", "getActivatedCardDetails", null);
            BinaryMessenger.Reply defaultCard = call("MEA_CHANNEL", "getDefaultCard", null);
            // Falls back to the digitizeCard reply when getDefaultCard did not answer with a map.
            Map<?, ?> details = defaultCard.value instanceof Map ? (Map<?, ?>) defaultCard.value : card;
            Object assetInfo = details.get("asset_info");
            Object assetId = assetInfo instanceof Map ? ((Map<?, ?>) assetInfo).get("card_background_asset_id") : null;
            // Prefers asset_info.card_background_asset_id. When asset_info is missing or not a
            // map, terms_asset_id is sent instead.
            call("MEA_CHANNEL", "getCardAssetData", args("assetID", assetId != null ? assetId : details.get("terms_asset_id")));
            // A missing mea_id becomes the string "null", which is then sent as cardID.
            String cardId = String.valueOf(details.get("mea_id"));

            // With only 200 ms to answer, the reply may not be done yet; call() then prints "(no
            // reply)" and the script continues.
            call("MEA_CHANNEL", "setAsDefaultPayment", null, 200);
            call("MEA_CHANNEL", "isNFCAvailable", null);
            call("MEA_CHANNEL", "doContactlessPayment", args("cardID", cardId));

            print("   terminal: tap");
            // The service is built directly, so the terminal's command APDUs reach
            // processCommandApdu with no NFC layer in between. onDeactivated(0) afterwards passes
            // HostApduService's link-loss reason.
            MeaHceService hce = Robolectric.buildService(MeaHceService.class).create().get();
            ContactlessTerminal.Result tap = new ContactlessTerminal().amount(1000).tap(command -> {
                byte[] response = hce.processCommandApdu(command, null);
                print("   terminal > " + ServerCrypto.toHex(command));
                print("   terminal < " + ServerCrypto.toHex(response));
                return response;
            });
            hce.onDeactivated(0);
            // The ATC is parsed as hex ("001A" gives 26) to derive the session key for checking
            // the cryptogram; the check result is only printed, never asserted.
            print("   terminal: " + tap.statusWords + ", cryptogram " + tap.cryptogram + " checked: "
                    + tap.verifyMd(ApprovedCards.mdSessionKey(servers, cardId, Integer.parseInt(tap.atc, 16))));
            dartCalls();
            call("MEA_CHANNEL", "cancelContactlessPayment", args("cardID", cardId));

            PowerManager power = (PowerManager) host.activity.getSystemService(Context.POWER_SERVICE);
            print("   the screen goes off (the SDK's device check asks for it)");
            // The same request is made twice, first with the screen reported off and then on, so
            // both replies are printed.
            shadowOf(power).setIsInteractive(false);
            call("MEA_CHANNEL", "testRemoteTransaction", null);
            print("   the screen comes on");
            shadowOf(power).setIsInteractive(true);
            call("MEA_CHANNEL", "testRemoteTransaction", null);
            call("MEA_CHANNEL", "authenticateUser", null, 200);
            boolean confirmScreen = false;
            ShadowActivity.IntentForResult started;
            // Drains every activity the host started for result. Robolectric runs none of them, so
            // the script answers request code 1001 itself.
            while ((started = shadowOf(host.activity).getNextStartedActivityForResult()) != null) {
                print("   host started " + started.intent.getAction() + " for result " + started.requestCode);
                confirmScreen |= started.requestCode == 1001;
            }
            if (confirmScreen) {
                print("   the user confirms: onActivityResult(1001, RESULT_OK)");
                host.activity.onActivityResult(1001, Activity.RESULT_OK, null);
            } else {
                print("   (no verification asked for: the SDK's CD CVM configuration is card-like)");
            }
            dartCalls();

            Object receipt = card.get("eligibility_receipt");
            // Reuses the receipt from the digitizeCard reply, or "unknown-receipt" when there was
            // none, with 2 s to answer.
            call("MEA_CHANNEL", "deleteCard", args("receipt", receipt != null ? receipt : "unknown-receipt"), 2000);
            call("MEA_CHANNEL", "deleteAllCards", null);
            call("MEA_CHANNEL", "getActivatedCardIds", null);
            // The only assertion: the earlier getActivatedCardIds reply arrived; every other
            // result is only printed.
            assertTrue(ids.isDone());
        }
        plugins();
        print("stopped");
    }

    /** The calls a user's app makes to the plugins that GeneratedPluginRegistrant registers. */
    @SuppressWarnings("unchecked")
    private void plugins() {
        print("5. plugins");
        // One account map serves both contacts and the group.
        Map<String, Object> account = args("name", "ada@example.com", "type", "com.example");
        // The reply value is cast to String, so any other non-null type throws ClassCastException
        // here.
        String ada = (String) call("contacts", "create", args("contact", contact("Ada", "Lovelace", "+27110000001"),
                "account", account)).value;
        String alan = (String) call("contacts", "create", args("contact", contact("Alan", "Turing", "+27110000002"),
                "account", account)).value;
        call("contacts", "getAll", args("properties", List.of("phone")));
        // Copies the returned contact into a mutable map so its phones can be replaced; a null
        // reply value throws here.
        Map<String, Object> changed = new HashMap<>((Map<String, Object>) call("contacts", "get",
                args("id", ada, "properties", List.of("name", "phone"))).value);
        changed.put("phones", List.of(args("number", "+27110000009", "label", args("type", "work"))));
        call("contacts", "update", args("contact", changed));
        call("contacts", "delete", args("id", alan));
        // Shows what get answers for the id just deleted.
        call("contacts", "get", args("id", alan));

        Object group = call("contact_groups", "create", args("name", "Family", "account", account)).value;
        // Null when the create reply is not a map, and addContacts then receives a null groupId.
        Object groupId = group instanceof Map ? ((Map<?, ?>) group).get("id") : null;
        call("contact_groups", "addContacts", args("groupId", groupId, "contactIds", List.of(ada)));
        call("contact_groups", "getOf", args("contactId", ada));

        call("permissions", "check", args("permissions", List.of("android.permission.READ_CONTACTS")));
        call("ringtones", "getAll", args("type", "ringtone"));
        Map<?, ?> ringtone = (Map<?, ?>) call("ringtones", "getDefault", args("type", "ringtone", "withMetadata", true)).value;
        call("settings", "unblockNumbers", args("numbers", List.of("+27110000001")));

        print("   Dart > ringtones/showDefaultPicker {type=notification}");
        // Sent without waiting, because the reply comes only after the picker returns. The loop
        // polls up to 200 times, 10 ms apart, idling the looper so the plugin can start the
        // picker. If none starts, picker stays null and the next line throws.
        BinaryMessenger.Reply picked = host.messenger.callFromDart("ringtones", "showDefaultPicker", args("type", "notification"));
        ShadowActivity.IntentForResult picker = null;
        for (int i = 0; i < 200 && picker == null; i++) {
            AppHost.sleep(10);
            AppHost.idle();
            picker = shadowOf(host.activity).getNextStartedActivityForResult();
        }
        print("   host started " + picker.intent.getAction() + " for result " + picker.requestCode);
        print("   the user picks " + ringtone.get("title") + ": onActivityResult(" + picker.requestCode + ", RESULT_OK)");
        // Answers the picker with the default ringtone's uri, then waits up to 5 s for the reply.
        host.activity.onActivityResult(picker.requestCode, Activity.RESULT_OK, new Intent()
                .putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, Uri.parse((String) ringtone.get("uri"))));
        AppHost.await(picked, 5000);
        print("   Dart < " + (picked.isDone() ? picked : "(no reply)"));
        call("biometric_encryption", "encryptPin", args("pin", "4711"));
        call("biometric_encryption", "decryptPin", null);
    }

    private static Map<String, Object> contact(String first, String last, String number) {
        // Builds the contact shape: name {first, last} and one phone with a mobile label.
        return args("name", args("first", first, "last", last),
                "phones", List.of(args("number", number, "label", args("type", "mobile"))));
    }

    private BinaryMessenger.Reply call(String channel, String method, Map<String, Object> arguments) {
        return call(channel, method, arguments, 20000);
    }

    private BinaryMessenger.Reply call(String channel, String method, Map<String, Object> arguments, long timeoutMs) {
        print("   Dart > " + channel + "/" + method + (arguments == null ? "" : " " + shorten(arguments)));
        BinaryMessenger.Reply reply = host.call(channel, method, arguments, timeoutMs);
        print("   Dart < " + (reply.isDone() ? shorten(reply.toString()) : "(no reply)"));
        // Draining after every reply keeps the host's calls printed right after the request that
        // caused them.
        dartCalls();
        return reply;
    }

    /** Dart waits up to timeoutMs for a call from the host whose text holds expected. */
    private void awaitDart(String expected, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        // Each dartCalls() returns only calls not yet taken, so a match already drained by an
        // earlier call() is missed and the loop waits the full timeout.
        while (!dartCalls().contains(expected) && System.currentTimeMillis() < end) {
            AppHost.sleep(50);
        }
    }

    /** Prints the host's calls to Dart since the last look; returns their text. */
    private String dartCalls() {
        // Runs pending main-looper tasks so calls the host posted to Dart are recorded before they
        // are taken.
        AppHost.idle();
        List<AppHost.DartCall> calls = host.takeDartCalls();
        StringBuilder text = new StringBuilder();
        for (AppHost.DartCall c : calls) {
            text.append(c).append('\n');
            Object args = c.arguments;
            // The stack trace is dropped only from the printed copy; the returned text, built from
            // the call itself, still contains it.
            if (args instanceof Map && ((Map<?, ?>) args).containsKey("stackTrace")) {
                Map<Object, Object> copy = new HashMap<>((Map<?, ?>) args);
                copy.remove("stackTrace");
                args = copy;
            }
            print("   host > Dart: " + c.channel + "/" + c.method + " " + shorten(String.valueOf(args)));
        }
        return text.toString();
    }

    private static Map<String, Object> args(Object... keyValues) {
        // Reads alternate key, value pairs: args("a", 1, "b", 2) gives {a=1, b=2}. A repeated key
        // keeps its last value, an odd count throws ArrayIndexOutOfBoundsException, and a
        // non-String key throws ClassCastException.
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    private static String shorten(Object value) {
        String text = String.valueOf(value);
        // Caps printed text at 300 characters; a 450-character reply prints its first 300 followed
        // by "...".
        return text.length() > 300 ? text.substring(0, 300) + "..." : text;
    }

    private static void print(String line) {
        System.out.println(line);
    }
}
