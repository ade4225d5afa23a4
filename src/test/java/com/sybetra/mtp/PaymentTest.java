/*
 * Runs the SDK end to end under Robolectric. Setup brings up an active card with five transaction
 * credentials and registers a receiver that records each transaction event. The tests then pay by
 * tapping the HCE service through ContactlessTerminal, or through processRemoteTransaction. The
 * credential count shows whether a payment spent a credential (five drops to four) or none. The
 * polling helpers pump the main looper so that queued SDK work and callbacks can run. Teardown
 * unregisters, deactivates and deselects, and then always closes the host.
 */
package com.sybetra.mtp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.os.PowerManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import servers.ApprovedCards;
import servers.ServerCrypto;
import terminal.ContactlessTerminal;

/**
 * Payments with a card the SDK digitized, provisioned and replenished through the server stand-ins:
 * a tap of the terminal stand-in at the HCE service, a remote payment, selection, and the rules they
 * rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    /**
     * Receiver callbacks append here in arrival order, so a test can assert the exact sequence,
     * e.g. [STARTED, SUBMITTED]. JUnit creates a new instance for each test, so the list starts
     * empty every time.
     */
    private final List<String> events = new ArrayList<>();
    private SdkHost host;
    private Application app;
    private MeaCard card;
    private MeaHceService hce;
    private MeaTransactionReceiver receiver;

    @Before
    public void activeCard() throws Exception {
        host = new SdkHost(true);
        app = host.app;
        // The device is made to report NFC and host card emulation as present, and NFC as enabled,
        // before the card is set up.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION, true);
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
        card = host.activeCard();
        assertEquals(MeaCardState.ACTIVE, card.getState());
        // Settle, run the queued work, then wait for all five credentials. Every later test
        // measures spending against this count of 5.
        SdkHost.settle(1000);
        host.runWork();
        idleUntil(() -> count() == 5);
        assertEquals(5, count());

        receiver = new MeaTransactionReceiver() {
            public void handleOnTransactionStartedIntent(Context context, String cardId) {
                events.add("STARTED");
            }
            public void handleOnTransactionSubmittedIntent(Context context, String cardId, MeaContactlessTransactionData data) {
                events.add("SUBMITTED");
            }
            public void handleOnAuthenticationRequiredIntent(Context context, String cardId, MeaContactlessTransactionData data) {
                events.add("AUTHENTICATION_REQUIRED");
            }
            public void handleOnTransactionFailureIntent(Context context, String cardId, MeaError error, MeaContactlessTransactionData data) {
                events.add("FAILURE");
            }
        };
        MeaTokenPlatform.registerTransactionReceiver(app, receiver);
        // Robolectric builds and creates the service, so the tests can feed it command APDUs
        // directly.
        hce = Robolectric.buildService(MeaHceService.class).create().get();
    }

    @After
    public void deselect() throws Exception {
        try {
            MeaTokenPlatform.unregisterTransactionReceiver(app, receiver);
            hce.onDeactivated(0);
            card.deselectForContactlessPayment();
            idle();
        } finally {
            host.close();
        }
    }

    @Test
    public void contactlessPaymentThroughTheHceService() throws Exception {
        select();
        final ContactlessTerminal.Result result = tap(new ContactlessTerminal().amount(1250));
        // The terminal's five commands are each answered 9000. CID 80 is an ARQC, a request for
        // online authorization.
        assertEquals("[9000, 9000, 9000, 9000, 9000]", result.statusWords.toString());
        assertEquals("A0000000041010", result.aid);
        assertEquals("80", result.cid);
        assertEquals(ApprovedCards.tokenPan(host.servers, card.getId()), result.cardData.get("5A"));
        // The MD session key is looked up for the ATC the card reported, parsed from hex (e.g.
        // "0001" gives 1), and it must verify the MD cryptogram. On failure, the assertion message
        // shows result.atc and result.iad.
        assertTrue(result.atc + " " + result.iad, result.verifyMd(ApprovedCards.mdSessionKey(host.servers, card.getId(), Integer.parseInt(result.atc, 16))));
        assertEquals("[STARTED, SUBMITTED]", events.toString());
        // Spending one credential drops the count from 5 to 4, and the tap leaves exactly one
        // transaction log entry.
        idleUntil(() -> count() == 4);
        assertEquals(1, card.getTransactionLog().size());
    }

    @Test
    public void magstripePaymentThroughTheHceService() throws Exception {
        select();
        final ContactlessTerminal terminal = new ContactlessTerminal();
        terminal.magstripe = true;
        final ContactlessTerminal.Result result = tap(terminal);
        assertEquals("[9000, 9000, 9000, 9000, 9000]", result.statusWords.toString());
        // This is the card's first transaction after setup, so its ATC is 0001. The cryptogram
        // string is 8 characters long.
        assertEquals("0001", result.atc);
        assertEquals(8, result.cryptogram.length());
        assertEquals("[STARTED, SUBMITTED]", events.toString());
        idleUntil(() -> count() == 4);
    }

    @Test
    public void remotePaymentThroughMeaCard() throws Exception {
        final String[] outcome = {null};
        pay(1250, outcome);
        assertTrue(outcome[0], outcome[0].startsWith("OK " + ApprovedCards.tokenPan(host.servers, card.getId()) + " "));
        idleUntil(() -> count() == 4);
    }

    @Test
    public void selectAndDeselect() throws Exception {
        select();
        assertTrue(card.stopContactlessTransaction());
        card.deselectForContactlessPayment();
        assertNull(MeaTokenPlatform.getCardSelectedForContactlessPayment());
    }

    @Test
    public void noCredentialLeftDeclines() throws Exception {
        select();
        // Every UNUSED_ACTIVE credential is marked as used, leaving none for this tap. The
        // exchange still ends in 9000, but CID 00 is a decline (AAC), and the receiver sees
        // FAILURE after STARTED.
        PlatformCore.getLde().updateSingleUseKeyStatus(card.getId(), SingleUseKeyStatus.UNUSED_ACTIVE, SingleUseKeyStatus.USED_FOR_CONTACTLESS);
        final ContactlessTerminal.Result result = tap(new ContactlessTerminal());
        assertEquals("9000", result.statusWord());
        assertEquals("00", result.cid);
        assertEquals("[STARTED, FAILURE]", events.toString());
    }

    @Test
    public void lockedDeviceNeedsVerification() throws Exception {
        select();
        final KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        // With both the device and the keyguard reported locked, the tap declines with CID 00 and
        // asks for authentication. No credential is spent, so the count stays at 5.
        shadowOf(keyguard).setIsDeviceLocked(true);
        shadowOf(keyguard).setKeyguardLocked(true);
        final ContactlessTerminal.Result result = tap(new ContactlessTerminal());
        assertEquals("9000", result.statusWord());
        assertEquals("00", result.cid);
        assertTrue(events.toString(), events.contains("AUTHENTICATION_REQUIRED"));
        assertEquals(5, count());
    }

    @Test
    public void remoteAmountOverTheLimitIsRefused() throws Exception {
        // The default limit is set to 1000 with no listener. idle() pumps the looper so the queued
        // update can run before the payment of 1250.
        MeaTokenPlatform.setDefaultTransactionLimit(1000, null);
        idle();
        final String[] outcome = {null};
        pay(1250, outcome);
        // 1250 is over the 1000 limit. The refusal comes through onRemoteFailed with code 1110,
        // and no credential is spent.
        assertEquals("FAILED 1110", outcome[0]);
        assertEquals(5, count());
    }

    @Test
    public void malformedCommandsAnsweredWithTheirStatusWords() throws Exception {
        select();
        // Each malformed APDU gets only a status word, and afterwards all 5 credentials remain.
        // 6E00 and 6D00 are the ISO 7816 codes for an unsupported class and an unsupported
        // instruction.
        assertEquals("6E00", ServerCrypto.toHex(hce.processCommandApdu(ServerCrypto.fromHex("90A404000E325041592E5359532E444446303100"), null)));
        // Two bytes cannot hold the four-byte command header, so the answer is 6700 (wrong
        // length).
        assertEquals("6700", ServerCrypto.toHex(hce.processCommandApdu(ServerCrypto.fromHex("00A4"), null)));
        assertEquals("6D00", ServerCrypto.toHex(hce.processCommandApdu(ServerCrypto.fromHex("80CA9F1700"), null)));
        // A GENERATE AC (instruction AE) that no terminal flow led up to is refused with 6985,
        // conditions of use not satisfied.
        assertEquals("6985", ServerCrypto.toHex(hce.processCommandApdu(ServerCrypto.fromHex("80AE80000100"), null)));
        hce.onDeactivated(0);
        assertEquals(5, count());
    }

    private void select() throws Exception {
        final String[] selected = {null};
        card.selectForContactlessPayment(new MeaCardListener() {
            public void onSuccess(MeaCard selectedCard) { selected[0] = "OK"; }
            public void onFailure(MeaError error) { selected[0] = error.getCode() + " " + error.getMessage(); }
        });
        idleUntil(() -> selected[0] != null);
        assertEquals("OK", selected[0]);
    }

    private ContactlessTerminal.Result tap(ContactlessTerminal terminal) throws Exception {
        // The terminal sends its commands through processCommandApdu. onDeactivated then ends the
        // NFC session, and idle() lets the queued receiver events run before the result is
        // checked.
        final ContactlessTerminal.Result result = terminal.tap(command -> hce.processCommandApdu(command, null));
        hce.onDeactivated(0);
        idle();
        return result;
    }

    private void pay(long amount, String[] outcome) throws Exception {
        // The amount is spliced into the JSON. cryptogramType UCAF asks for the cryptogram that
        // onRemoteCompleted reports after the PAN.
        final MeaRemotePaymentData data = MeaRemotePaymentData.fromJson("{\"transactionType\":0,\"currency\":710,"
                + "\"transactionAmount\":" + amount + ",\"unpredictableNumber\":305419896,\"countryCode\":710,"
                + "\"transactionDay\":16,\"transactionMonth\":12,\"transactionYear\":2026,\"cryptogramType\":\"UCAF\"}");
        // the SDK's "not rooted" check reads the screen state: the screen is off
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
        card.processRemoteTransaction(data, new MeaRemoteTransactionListener() {
            public void onAuthenticationRequired(MeaCard c, MeaRemotePaymentData d) { outcome[0] = "AUTHENTICATION_REQUIRED"; }
            public void onRemoteCompleted(MeaCard c, MeaRemoteTransactionOutcome o) {
                outcome[0] = "OK " + o.getPan() + " " + o.getTransactionCryptogramData();
            }
            public void onRemoteFailed(MeaCard c, MeaError e) { outcome[0] = "FAILED " + e.getCode(); }
        });
        // Returns as soon as a listener method has filled outcome, or when the wait runs out with
        // outcome still null.
        idleUntil(() -> outcome[0] != null);
    }

    /**
     * Wraps getTransactionCredentialsCount for use inside BooleanSupplier lambdas. A null count is
     * read as 0, and any exception becomes an AssertionError, which needs no throws clause.
     */
    private int count() {
        try {
            final Integer count = card.getTransactionCredentialsCount();
            return count == null ? 0 : count;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the main looper's pending tasks five times, sleeping 20 ms between rounds, so work that
     * posts further work gets a chance to finish.
     */
    private static void idle() throws Exception {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static void idleUntil(java.util.function.BooleanSupplier done) throws Exception {
        // Waits at most 200 rounds of 50 ms, about 10 seconds. It does not fail on timeout; the
        // caller's next assertion does.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        idle();
    }
}
