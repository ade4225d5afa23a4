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
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import servers.ApprovedCards;
import servers.ServerCrypto;
import servers.StandInServers;
import terminal.ContactlessTerminal;
import terminal.PlayServicesShadow;

/**
 * Payments with a card the SDK registered for and stored as its provisioning and replenishing do it,
 * with the answers of the server stand-ins: a tap of the terminal stand-in at the HCE service, a
 * remote payment, selection, and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesShadow.class)
public class PaymentTest {

    // The SDK and the server stand-ins keep their state for the whole class: one registration,
    // one token per test.
    private static StandInServers servers;
    private static int tokens;

    private final List<String> events = new ArrayList<>();
    private Application app;
    private final String TOKEN = String.format("DWSPM%024X", ++tokens);
    private final String PAN = String.format("54133300890200%02d", tokens);
    private MeaCard card;
    private MeaHceService hce;
    private MeaTransactionReceiver receiver;

    @Before
    public void activeCard() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION, true);
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
        final String arch = System.getProperty("os.arch");
        System.setProperty("os.arch", "aarch64");
        try {
            MeaTokenPlatform.initialize(app);
        } finally {
            System.setProperty("os.arch", arch);
        }
        // the wallet stand-in listens on 443: wait while another test run holds it
        for (int i = 0; servers == null; i++) {
            try {
                servers = StandInServers.start(push -> { });
            } catch (java.net.BindException e) {
                if (i == 120) {
                    throw e;
                }
                Thread.sleep(1000);
            }
        }
        if (!MeaTokenPlatform.isRegistered()) {
            final String[] registered = {null};
            // the registration request takes its consumer language from the second argument
            MeaTokenPlatform.register("en", "en", new MeaListener() {
                public void onSuccess() { registered[0] = "OK"; }
                public void onFailure(MeaError error) { registered[0] = error.getCode() + " " + error.getMessage(); }
            });
            idleUntil(() -> registered[0] != null);
            assertEquals("OK", registered[0]);
        }

        ApprovedCards.approve(servers, TOKEN, PAN, "1229");
        ProvisionedCards.digitized(TOKEN);
        ProvisionedCards.provision(TOKEN, ApprovedCards.provision(servers, TOKEN));
        ProvisionedCards.activate(TOKEN);
        ProvisionedCards.replenish(TOKEN, ApprovedCards.replenish(servers, TOKEN));
        card = MeaTokenPlatform.getCardById(TOKEN);
        assertEquals(MeaCardState.ACTIVE, card.getState());
        assertEquals(5, (int) card.getTransactionCredentialsCount());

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
        hce = Robolectric.buildService(MeaHceService.class).create().get();
    }

    @After
    public void deselect() throws Exception {
        MeaTokenPlatform.unregisterTransactionReceiver(app, receiver);
        hce.onDeactivated(0);
        card.deselectForContactlessPayment();
        idle();
    }

    @AfterClass
    public static void stop() {
        if (servers != null) {
            servers.close();
            servers = null;
        }
    }

    @Test
    public void contactlessPaymentThroughTheHceService() throws Exception {
        select();
        final ContactlessTerminal.Result result = tap(new ContactlessTerminal().amount(1250));
        assertEquals("[9000, 9000, 9000, 9000, 9000]", result.statusWords.toString());
        assertEquals("A0000000041010", result.aid);
        assertEquals("80", result.cid);
        assertEquals(PAN, result.cardData.get("5A"));
        assertTrue(result.atc + " " + result.iad, result.verifyMd(ApprovedCards.mdSessionKey(servers, TOKEN, Integer.parseInt(result.atc, 16))));
        assertEquals("[STARTED, SUBMITTED]", events.toString());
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
        assertEquals("0001", result.atc);
        assertEquals(8, result.cryptogram.length());
        assertEquals("[STARTED, SUBMITTED]", events.toString());
        idleUntil(() -> count() == 4);
    }

    @Test
    public void remotePaymentThroughMeaCard() throws Exception {
        final String[] outcome = {null};
        pay(1250, outcome);
        assertTrue(outcome[0], outcome[0].startsWith("OK " + PAN + " "));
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
        PlatformCore.getLde().updateSingleUseKeyStatus(TOKEN, SingleUseKeyStatus.UNUSED_ACTIVE, SingleUseKeyStatus.USED_FOR_CONTACTLESS);
        final ContactlessTerminal.Result result = tap(new ContactlessTerminal());
        assertEquals("9000", result.statusWord());
        assertEquals("00", result.cid);
        assertEquals("[STARTED, FAILURE]", events.toString());
    }

    @Test
    public void lockedDeviceNeedsVerification() throws Exception {
        select();
        final KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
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
        MeaTokenPlatform.setDefaultTransactionLimit(1000, null);
        idle();
        final String[] outcome = {null};
        pay(1250, outcome);
        assertEquals("FAILED 1110", outcome[0]);
        assertEquals(5, count());
    }

    @Test
    public void malformedCommandsAnsweredWithTheirStatusWords() throws Exception {
        select();
        assertEquals("6E00", ServerCrypto.toHex(hce.processCommandApdu(ServerCrypto.fromHex("90A404000E325041592E5359532E444446303100"), null)));
        assertEquals("6700", ServerCrypto.toHex(hce.processCommandApdu(ServerCrypto.fromHex("00A4"), null)));
        assertEquals("6D00", ServerCrypto.toHex(hce.processCommandApdu(ServerCrypto.fromHex("80CA9F1700"), null)));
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
        final ContactlessTerminal.Result result = terminal.tap(command -> hce.processCommandApdu(command, null));
        hce.onDeactivated(0);
        idle();
        return result;
    }

    private void pay(long amount, String[] outcome) throws Exception {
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
        idleUntil(() -> outcome[0] != null);
    }

    private int count() {
        try {
            return card.getTransactionCredentialsCount();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static void idle() throws Exception {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static void idleUntil(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        idle();
    }
}
