/*
 * Calls the platform channels that MainActivity sets up as Dart would, through AppHost's
 * messenger, and checks their replies or the host's calls back to Dart. Every test here runs with
 * no initialised SDK. Each test resets the SDK and starts a fresh MainActivity first. The card and
 * error helpers build MeaCard and MeaError as dynamic proxies, so SDK callbacks can be driven
 * without real SDK objects.
 */
package za.co.elrora.spot.qa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.common.ConnectionResult;

import com.sybetra.mtp.MeaCard;
import com.sybetra.mtp.MeaError;
import com.sybetra.mtp.MeaTokenPlatform;
import com.sybetra.mtp.SdkHost;

import io.flutter.plugin.common.BinaryMessenger;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import unnamed.ErrorReport;
import unnamed.ReplenishCallbacks;

/** The channel jobs that need no SDK flow, through MainActivity's channel set-up and the stand-in messenger. */
@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {
    private AppHost host;

    @Before
    public void startActivity() {
        // Clears SDK state left by an earlier test; the uninitialised-SDK assertions below depend
        // on it.
        SdkHost.resetSdk();
        host = new AppHost().startActivity();
    }

    @Test
    public void gmsAnswersWhetherPlayServicesAreAvailable() {
        // Availability is read on each call: the same method answers false and then true as the
        // shadow's value changes.
        ShadowPlayServices.setAvailability(ConnectionResult.SERVICE_MISSING);
        assertEquals(Boolean.FALSE, host.call("GMS", "checkGMSAvailability", null).value);
        ShadowPlayServices.setAvailability(ConnectionResult.SUCCESS);
        assertEquals(Boolean.TRUE, host.call("GMS", "checkGMSAvailability", null).value);
        // A method name the GMS handler doesn't know comes back as NOT_IMPLEMENTED rather than as
        // an error.
        assertEquals(BinaryMessenger.Reply.Kind.NOT_IMPLEMENTED, host.call("GMS", "other", null).kind);
    }

    @Test
    public void flavorAnswersTheBuildFlavor() {
        assertEquals("qa", host.call("flavor", "getFlavor", null).value);
    }

    @Test
    public void logWritesToTheLog() {
        BinaryMessenger.Reply reply = host.call("LOG_CHANNEL", "log", Map.of("tag", "DartLog", "message", "hello from Dart"));
        // The log call is answered with an empty string, not null, and the message lands under the
        // tag Dart supplied.
        assertEquals("", reply.value);
        assertEquals("hello from Dart", ShadowLog.getLogsForTag("DartLog").get(0).msg);
        // any other method is left unanswered
        assertFalse(host.call("LOG_CHANNEL", "other", null, 50).isDone());
    }

    @Test
    public void eventChannelTakesDartsCallsAndCarriesErrorReports() {
        // EVENT_CHANNEL also accepts calls from Dart; only a SUCCESS reply is required.
        BinaryMessenger.Reply reply = host.call("EVENT_CHANNEL", "onEventReceived", Map.of("name", "x"));
        assertEquals(BinaryMessenger.Reply.Kind.SUCCESS, reply.kind);

        ErrorReport report = new ErrorReport(new Throwable("boom"));
        report.message = "m";
        report.code = 7;
        report.source = "S";
        // Every field of the report reaches Dart as a string entry: the throwable as its message
        // "boom" and the int code 7 as "7".
        MainActivity.reportError(report);
        List<AppHost.DartCall> calls = host.takeDartCalls();
        assertEquals(1, calls.size());
        assertEquals("EVENT_CHANNEL", calls.get(0).channel);
        assertEquals("onError", calls.get(0).method);
        Map<?, ?> args = (Map<?, ?>) calls.get(0).arguments;
        assertEquals("boom", args.get("throwable"));
        assertEquals("m", args.get("message"));
        assertEquals("7", args.get("code"));
        assertEquals("S", args.get("source"));
        // The stack trace comes from the Throwable created above, so it holds at least the frame
        // of this test.
        assertFalse(((List<?>) args.get("stackTrace")).isEmpty());
    }

    @Test
    public void replenishEventsGoToMeaEventChannel() {
        MeaCard card = card("C1");
        // The error code 1010 arrives in Dart as the string "1010", while the event code 4001 is
        // set by ReplenishCallbacks itself, not by the caller.
        new ReplenishCallbacks(0).onReplenishFailed(card, error(1010));
        List<AppHost.DartCall> calls = host.takeDartCalls();
        assertEquals(1, calls.size());
        assertEquals("MEA_EVENT_CHANNEL", calls.get(0).channel);
        assertEquals("MeaTokenReplenishUpdate", calls.get(0).method);
        Map<?, ?> args = (Map<?, ?>) calls.get(0).arguments;
        assertEquals("4001", args.get("event_code"));
        assertEquals("1010", args.get("error_code"));
        assertEquals("C1", args.get("card_id"));
    }

    @Test
    public void meaChannelWithoutInitialisedSdk() {
        // Without an initialised SDK the two status checks answer false instead of failing, while
        // the other calls fail with code 101; getDefaultCard alone prefixes it as "Error : 101".
        assertEquals(Boolean.FALSE, host.call("MEA_CHANNEL", "isMeaInitialized", null).value);
        assertEquals(Boolean.FALSE, host.call("MEA_CHANNEL", "isMeaRegistered", null).value);
        BinaryMessenger.Reply ids = host.call("MEA_CHANNEL", "getActivatedCardIds", null);
        assertEquals("101", ids.code);
        BinaryMessenger.Reply card = host.call("MEA_CHANNEL", "getDefaultCard", null);
        assertEquals("Error : 101", card.code);
        BinaryMessenger.Reply register = host.call("MEA_CHANNEL", "registerMeaPushToken", Map.of("token", "t"));
        assertEquals("101", register.code);
        BinaryMessenger.Reply provision = host.call("MEA_CHANNEL", "provisionDigitizedCard",
                Map.of("meaEligibilityReceipt", "r", "termsAndConditionsAssetId", "a", "cvv", "123", "setAsDefault", true));
        assertEquals("101", provision.code);
        assertEquals("Failed to complete digitization.", provision.message);
        // each failure is reported to Dart as well
        assertTrue(host.takeDartCalls().stream().anyMatch(c -> c.method.equals("onError")));
    }

    /**
     * The proxy's getId returns id and its getTokenInfo throws the SDK's NotInitializedException;
     * every other method returns null, which throws NullPointerException for any method with a
     * primitive return type.
     */
    static MeaCard card(String id) {
        return (MeaCard) Proxy.newProxyInstance(MeaCard.class.getClassLoader(), new Class<?>[] {MeaCard.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("getId")) {
                        return id;
                    }
                    if (method.getName().equals("getTokenInfo")) {
                        throw new com.sybetra.mtp.NotInitializedException();
                    }
                    return null;
                });
    }

    /**
     * getCode returns the given code, autoboxed; every other method returns null.
     */
    static MeaError error(int code) {
        return (MeaError) Proxy.newProxyInstance(MeaError.class.getClassLoader(), new Class<?>[] {MeaError.class},
                (proxy, method, args) -> method.getName().equals("getCode") ? code : null);
    }
}
