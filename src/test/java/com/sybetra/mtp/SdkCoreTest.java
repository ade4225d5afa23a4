/*
 * Drives the SDK's public entry points in MeaTokenPlatform end to end under Robolectric. Each test
 * runs inside a fresh SdkHost, which clears the SDK's singletons, starts the servers from
 * StandInServers and, when asked, initializes the SDK. Callbacks arrive asynchronously, so every
 * test stores its answer in an AtomicReference and uses SdkHost.await or SdkHost.settle, which
 * sleep and run the main looper until the answer is set. Results are compared as short strings
 * such as "ok", "ok count" or "code message", with a leading code such as 101 matched by prefix.
 * The last two tests share replenish, which releases queued WorkManager work and reports what the
 * replenish listener heard.
 */
package com.sybetra.mtp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The SDK core jobs through MeaTokenPlatform, against the server stand-ins and the native crypto replacement. */
@RunWith(RobolectricTestRunner.class)
public class SdkCoreTest {

    @Test
    public void initializeSetsUpStorageAndReceivers() throws Exception {
        // The try-with-resources block stops the servers and resets the Play services shadow even
        // when an assertion fails, so the next test starts from nothing.
        try (SdkHost host = new SdkHost(true)) {
            assertTrue(MeaTokenPlatform.isInitialized());
            // Initializing alone does not register; registration needs the separate register call,
            // which later tests make through SdkHost.register.
            assertFalse(MeaTokenPlatform.isRegistered());
            MeaTokenPlatform.registerDeviceUnlockReceiver();

            AtomicReference<String> started = new AtomicReference<>();
            MeaTokenPlatform.registerTransactionReceiver(host.app, new MeaTransactionReceiver() {
                @Override
                public void handleOnTransactionStartedIntent(Context context, String cardId) {
                    started.set(cardId);
                }

                @Override
                public void handleOnTransactionSubmittedIntent(Context context, String cardId, MeaContactlessTransactionData data) {
                }

                @Override
                public void handleOnAuthenticationRequiredIntent(Context context, String cardId, MeaContactlessTransactionData data) {
                }

                @Override
                public void handleOnTransactionFailureIntent(Context context, String cardId, MeaError error,
                        MeaContactlessTransactionData data) {
                }
            });
            // The broadcast carries the action and the "card_id" extra that the registered
            // receiver reads. LocalBroadcastManager delivers it on the main looper, so the
            // callback runs only once await idles that looper.
            LocalBroadcastManager.getInstance(host.app).sendBroadcast(
                    new Intent("com.sybetra.mtp.intent.ON_TRANSACTION_STARTED_MESSAGE").putExtra("card_id", "card-1"));
            assertEquals("card-1", SdkHost.await(started));
        }
    }

    @Test
    public void registerBeforeInitializeFailsNotInitialized() throws Exception {
        try (SdkHost host = new SdkHost(false)) {
            // Without initialize, the register call still answers through onFailure, with a code
            // 101 message rather than an exception.
            assertTrue(host.register().startsWith("101 "));
        }
    }

    @Test
    public void registerAtWalletServiceSendsAccessTokenAsBearer() throws Exception {
        try (SdkHost host = new SdkHost(true)) {
            // The token is set before register so the wallet server receives it; the assertion
            // below expects it as the Authorization header with the "Bearer " prefix.
            MeaTokenPlatform.setAccessToken("token-42");
            assertEquals("ok", host.register());
            assertTrue(MeaTokenPlatform.isRegistered());
            assertEquals("Bearer token-42", host.servers.wallet.lastAuthorization);

            AtomicReference<String> instanceId = new AtomicReference<>();
            MeaTokenPlatform.getPaymentAppInstanceId(new MeaGetPaymentAppInstanceIdListener() {
                @Override
                public void onSuccess(String id) {
                    instanceId.set(id);
                }

                @Override
                public void onFailure(MeaError error) {
                    instanceId.set("failed " + error.getCode());
                }
            });
            // The failure branch also writes a non-null string, so await returns either way, and
            // the length check of 32 catches the failure text.
            assertEquals(32, SdkHost.await(instanceId).length());

            AtomicReference<String> updated = new AtomicReference<>();
            // The second argument is passed as null; the shared listener turns success into "ok".
            MeaTokenPlatform.updateDeviceInfo("push-token-2", null, SdkHost.listener(updated));
            assertEquals("ok", SdkHost.await(updated));
        }
    }

    @Test
    public void authenticationRequestsReachTheListener() throws Exception {
        try (SdkHost host = new SdkHost(true)) {
            AtomicReference<String> heard = new AtomicReference<>();
            MeaTokenPlatform.setAuthenticationListener(new MeaAuthenticationListener() {
                @Override
                public void onWalletPinRequired() {
                    heard.set("wallet pin");
                }

                @Override
                public void onCardPinRequired(MeaCard card) {
                    heard.set("card pin");
                }

                @Override
                public void onFingerprintRequired() {
                    heard.set("fingerprint");
                }

                @Override
                public void onDeviceUnlockRequired() {
                    heard.set("device unlock");
                }

                @Override
                public void onFailure(MeaError error) {
                    heard.set(error.getCode() + " " + error.getMessage());
                }
            });
            assertEquals("ok", host.register());
            // Unlock authentication is requested after registration; the listener is expected to
            // fail with code 905 rather than call onDeviceUnlockRequired.
            MeaTokenPlatform.authenticateWithDeviceUnlock();
            assertTrue(SdkHost.await(heard).startsWith("905 "));

            // a cardholder-authentication request asks the listener for the stored CD CVM type's verification
            heard.set(null);
            MeaTokenPlatform.requestCardholderAuthentication();
            // A silent listener cannot be awaited. The test therefore runs the looper for a fixed
            // 100 ms (two rounds of 50 ms) and then expects nothing to be set.
            SdkHost.settle(100);
            assertNull("the card-like configuration needs no verification", heard.get());
            // Writing the CDCVM_TYPE preference directly switches the stored type to
            // DEVICE_UNLOCK, after which the same request reaches onDeviceUnlockRequired.
            PreferencesManager.getInstance().putString("CDCVM_TYPE", CdCvmType.DEVICE_UNLOCK.name());
            MeaTokenPlatform.requestCardholderAuthentication();
            assertEquals("device unlock", SdkHost.await(heard));
        }
    }

    @Test
    public void pushKeysAreRecognisedAndTransactionMessagesParsed() throws Exception {
        try (SdkHost host = new SdkHost(true)) {
            // Each of the four push keys, alone and mapped to any value, marks a message as the
            // SDK's; an unknown key does not.
            for (String key : new String[] {"mea_data", "mea_token_status", "mea_key_status", "mea_transaction"}) {
                assertTrue(key, MeaTokenPlatform.Rns.isMeaRemoteMessage(Collections.singletonMap(key, "x")));
            }
            assertFalse(MeaTokenPlatform.Rns.isMeaRemoteMessage(Collections.singletonMap("other", "x")));
            // Only "mea_transaction" makes a transaction message, and parsing a map without that
            // key yields null rather than throwing.
            assertFalse(MeaTokenPlatform.Rns.isMeaTransactionMessage(Collections.singletonMap("mea_data", "x")));
            assertNull(MeaTokenPlatform.Rns.parseTransactionMessage(Collections.singletonMap("mea_data", "x")));
            // The JSON value is parsed into the message's fields; "AUTHORIZED" maps to the enum
            // constant of the same name.
            MeaTransactionMessage message = MeaTokenPlatform.Rns.parseTransactionMessage(Collections.singletonMap(
                    "mea_transaction", "{\"tokenUniqueReference\":\"tur-1\",\"authorizationStatus\":\"AUTHORIZED\",\"merchantName\":\"Shop\"}"));
            assertEquals(MeaTransactionAuthorizationStatus.AUTHORIZED, message.getAuthorizationStatus());
            assertEquals("Shop", message.getMerchantName());
        }
    }

    @Test
    public void provisionedCardIsReplenishedThroughTheWorker() throws Exception {
        try (SdkHost host = new SdkHost(true)) {
            MeaCard card = host.activeCard();
            assertEquals(MeaCardState.ACTIVE, card.getState());
            AtomicReference<String> replenished = new AtomicReference<>();
            MeaTokenPlatform.setCardReplenishListener(new MeaCardReplenishListener() {
                @Override
                public void onReplenishCompleted(MeaCard replenishedCard, int count) {
                    replenished.set(replenishedCard.getId() + " " + count);
                }

                @Override
                public void onReplenishFailed(MeaCard failedCard, MeaError error) {
                    replenished.set("failed " + error.getCode());
                }
            });
            // One second of looper time lets the SDK finish what activeCard started before the
            // queued work's constraints are declared met.
            SdkHost.settle(1000);
            host.runWork();
            // The server's replenishment yields 5 credentials, and the stored card read back by id
            // must show the same count.
            assertEquals(card.getId() + " 5", SdkHost.await(replenished));
            assertEquals(Integer.valueOf(5), MeaTokenPlatform.getCardById(card.getId()).getTransactionCredentialsCount());
        }
    }

    @Test
    public void deleteWipesTheRegistration() throws Exception {
        try (SdkHost host = new SdkHost(true)) {
            assertEquals("ok", host.register());
            AtomicReference<String> deleted = new AtomicReference<>();
            MeaTokenPlatform.delete(SdkHost.listener(deleted));
            assertEquals("ok", SdkHost.await(deleted));
            // A successful delete also leaves the SDK uninitialized, so a second delete fails with
            // the same 101 code as calls made before initialize.
            assertFalse(MeaTokenPlatform.isInitialized());
            AtomicReference<String> again = new AtomicReference<>();
            MeaTokenPlatform.delete(SdkHost.listener(again));
            assertTrue(SdkHost.await(again).startsWith("101 "));
        }
    }

    @Test
    public void expiredSessionIsRenewedOn401() throws Exception {
        try (SdkHost host = new SdkHost(true)) {
            host.activeCard();
            // The CMS server now rejects the current session. The test still expects replenishment
            // to end with 5 credentials, after the SDK renews the session on the 401.
            host.servers.cms.expireSessions();
            assertEquals("ok 5", replenish(host));
        }
    }

    @Test
    public void replayedResponseCounterIsRefused() throws Exception {
        try (SdkHost host = new SdkHost(true)) {
            host.activeCard();
            // The server repeats its previous response counter once, and the SDK must fail the
            // replenishment with the counter-mismatch message.
            host.servers.cms.replayNextCounter();
            assertTrue(replenish(host).endsWith("CMS-D to MPA Counter mismatch"));
        }
    }

    /** Runs the queued replenishment; its outcome as the replenish listener hears it: "ok count" or "code message". */
    private static String replenish(SdkHost host) throws Exception {
        // The listener is replaced on each call, so only this replenishment's outcome is captured.
        AtomicReference<String> replenished = new AtomicReference<>();
        MeaTokenPlatform.setCardReplenishListener(new MeaCardReplenishListener() {
            @Override
            public void onReplenishCompleted(MeaCard replenishedCard, int count) {
                // A completion with zero credentials leaves the reference empty, so await keeps
                // waiting for a real count or a failure.
                if (count > 0) {
                    replenished.set("ok " + count);
                }
            }

            @Override
            public void onReplenishFailed(MeaCard failedCard, MeaError error) {
                replenished.set(error.getCode() + " " + error.getMessage());
            }
        });
        SdkHost.settle(1000);
        host.runWork();
        return SdkHost.await(replenished);
    }
}
