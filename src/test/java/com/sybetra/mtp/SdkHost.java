/*
 * Builds the environment each SDK test runs in: a clean SDK, a validated online network, a test
 * WorkManager, an optionally initialized SDK, and servers from StandInServers whose pushes are fed
 * to MeaTokenPlatform.Rns.onMessageReceived. The static helpers turn the SDK's asynchronous
 * listener calls into values a test can wait for, by polling an AtomicReference while running the
 * Robolectric main looper. Higher-level helpers chain these steps; for example, activeCard calls
 * register, initializeDigitization and completeDigitization, then polls the card state. Instances
 * must be closed, which stops the servers and resets the Play services shadow.
 */
package com.sybetra.mtp;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.WorkManagerTestInitHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.Base64;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import com.google.android.gms.common.ConnectionResult;

import servers.ServerCrypto;
import servers.StandInServers;
import za.co.elrora.spot.qa.ShadowPlayServices;

/**
 * The SDK's host under Robolectric: a device online with WorkManager, an ARM device around
 * initialize, and the server stand-ins, whose pushes go to MeaTokenPlatform.Rns as the app's push
 * service hands them on. Each test starts from a fresh SDK (its singletons are cleared).
 */
public final class SdkHost implements AutoCloseable {

    /**
     * The card JSON that encryptedCard encrypts; its securityCode matches the "123" that
     * activeCard passes to completeDigitization.
     */
    static final String CARD = "{\"accountNumber\":\"5413330089010442\",\"expiryMonth\":\"12\",\"expiryYear\":\"30\","
            + "\"cardholderName\":\"ADA LOVELACE\",\"securityCode\":\"123\"}";

    final Application app = RuntimeEnvironment.getApplication();
    final StandInServers servers;

    /**
     * The order matters: singletons are cleared first so nothing from an earlier test survives,
     * and the network and WorkManager are in place before initialize runs.
     */
    SdkHost(boolean initialize) throws Exception {
        resetSdk();
        online(app);
        WorkManagerTestInitHelper.initializeTestWorkManager(app);
        if (initialize) {
            ShadowPlayServices.setAvailability(ConnectionResult.SUCCESS);
            // The architecture property is switched only around initialize and restored in
            // finally, so later code sees the real value even if initialize throws.
            String arch = System.getProperty("os.arch");
            System.setProperty("os.arch", "aarch64");
            try {
                MeaTokenPlatform.initialize(app);
            } finally {
                System.setProperty("os.arch", arch);
            }
        }
        // Servers start after initialize. The push callback cannot throw checked exceptions, so
        // failures from onMessageReceived are rethrown wrapped in IllegalStateException.
        servers = StandInServers.start(message -> {
            try {
                MeaTokenPlatform.Rns.onMessageReceived(message);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** The device is online: its active network reaches the internet (validated). */
    public static void online(Application app) {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // Both INTERNET and VALIDATED are set, and the capabilities are attached to whatever
        // network the shadow reports as active.
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    /** Clears the SDK's singletons and the process's local broadcasts, as a new process starts without them. */
    public static void resetSdk() {
        for (Class<?> type : new Class<?>[] {MeaTokenPlatform.class, PlatformCore.class, CallbackRegistry.class,
                CardDatabaseHelper.class, CryptoServiceNativeImpl.class, DeviceUnlockRegistry.class, FileStorage.class,
                PersistenceProvider.class, PreferencesManager.class, SecureFileStore.class, StorageDeleteListenerHolder.class,
                LocalBroadcastManager.class}) {
            // Only static, non-final, reference-typed fields are touched. Final fields cannot be
            // reassigned this way and primitive fields cannot hold null, so both keep their
            // values.
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                        && !field.getType().isPrimitive()) {
                    field.setAccessible(true);
                    try {
                        // A field holding a Semaphore keeps it; every other such field, including
                        // the one in LocalBroadcastManager, is set to null.
                        if (!(field.get(null) instanceof Semaphore)) {
                            field.set(null, null);
                        }
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    @Override
    public void close() {
        servers.close();
        ShadowPlayServices.reset();
    }

    /** Runs the main looper until the value is set (at most 15 s). */
    static <T> T await(AtomicReference<T> value) throws InterruptedException {
        // Runs up to 300 rounds of a 50 ms sleep plus a main looper idle, about 15 s in all, and
        // stops as soon as the value is non-null.
        for (int i = 0; i < 300 && value.get() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // A value still null after the last round fails the test with "no answer" rather than
        // returning null.
        assertNotNull("no answer", value.get());
        return value.get();
    }

    /** Runs the main looper for ms milliseconds. */
    static void settle(int ms) throws InterruptedException {
        // The count uses integer division by 50: settle(1000) runs 20 rounds, settle(100) runs
        // two, and anything below 50 runs none.
        for (int i = 0; i < ms / 50; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Lets the SDK's queued work run, as WorkManager does once its constraints are met. */
    void runWork() throws Exception {
        // Only work tagged "MEA_WORK_TAG" is considered, and finished items are skipped so that
        // only pending work has its constraints declared met.
        for (WorkInfo work : WorkManager.getInstance(app).getWorkInfosByTag("MEA_WORK_TAG").get()) {
            if (!work.getState().isFinished()) {
                WorkManagerTestInitHelper.getTestDriver(app).setAllConstraintsMet(work.getId());
            }
        }
    }

    /** A MeaListener whose outcome is "ok" or "code message". */
    static MeaListener listener(AtomicReference<String> outcome) {
        // Both branches set a non-null string, so await returns on failure as well as on success.
        return new MeaListener() {
            @Override
            public void onSuccess() {
                outcome.set("ok");
            }

            @Override
            public void onFailure(MeaError error) {
                outcome.set(error.getCode() + " " + error.getMessage());
            }
        };
    }

    String register() throws Exception {
        AtomicReference<String> outcome = new AtomicReference<>();
        // Registers with push token "push-token-1" and language "en", then blocks through await
        // until the listener answers "ok" or "code message".
        MeaTokenPlatform.register("push-token-1", "en", listener(outcome));
        return await(outcome);
    }

    /** The card as the app's digitizeCard sends it: AES-256-CBC payload, key wrapped with RSA-OAEP SHA-512. */
    static MeaInitializeDigitizationParameters encryptedCard(String cardJson) throws Exception {
        // The three strings serve as the RSA modulus, the RSA public exponent, and a value handed
        // unchanged to withEncryptedPan. The first two are Base64-decoded and read as positive big
        // integers.
        String[] key = ServerCrypto.cardDataPublicKey();
        PublicKey server = KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(
                new BigInteger(1, Base64.getDecoder().decode(key[0])), new BigInteger(1, Base64.getDecoder().decode(key[1]))));
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        // A fresh 256-bit AES key is generated on each call, so each encrypted card has its own
        // key.
        generator.init(256);
        SecretKey aes = generator.generateKey();
        byte[] iv = new byte[16];
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The IV given to the cipher is also Base64-encoded into the parameters, since decryption
        // needs it.
        cipher.init(Cipher.ENCRYPT_MODE, aes, new IvParameterSpec(iv));
        byte[] payload = cipher.doFinal(cardJson.getBytes(StandardCharsets.UTF_8));
        Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPWithSHA-512AndMGF1Padding");
        // The OAEP parameters are given in full so that MGF1 also uses SHA-512; the transformation
        // name alone leaves the MGF1 digest to the provider's default.
        rsa.init(Cipher.WRAP_MODE, server, new OAEPParameterSpec("SHA-512", "MGF1", new MGF1ParameterSpec("SHA-512"),
                PSource.PSpecified.DEFAULT));
        Base64.Encoder base64 = Base64.getEncoder();
        // The payload, the wrapped AES key and the IV are all Base64-encoded before they go to
        // withEncryptedPan.
        return MeaInitializeDigitizationParameters.withEncryptedPan(base64.encodeToString(payload), key[2],
                base64.encodeToString(rsa.wrap(aes)), base64.encodeToString(iv));
    }

    /** initializeDigitization's outcome: {receipt, tcAssetId} or {null, "code message"}. */
    static String[] initializeDigitization(String cardJson) throws Exception {
        AtomicReference<String[]> outcome = new AtomicReference<>();
        MeaTokenPlatform.initializeDigitization(encryptedCard(cardJson), new MeaInitializeDigitizationListener() {
            @Override
            public void onSuccess(MeaEligibilityReceipt receipt, String tcAssetId, boolean securityCodeApplicable) {
                // Success yields the receipt's value and the asset id, the pair
                // completeDigitization reads as receipt[0] and receipt[1]. The failure array has
                // null first so callers can tell the two cases apart.
                outcome.set(new String[] {receipt.getValue(), tcAssetId});
            }

            @Override
            public void onFailure(MeaError error) {
                outcome.set(new String[] {null, error.getCode() + " " + error.getMessage()});
            }
        });
        return await(outcome);
    }

    /** completeDigitization's outcome: "ok", "additional" or "code message"; the card is in card. */
    static String completeDigitization(String[] receipt, String securityCode, AtomicReference<MeaCard> card) throws Exception {
        AtomicReference<String> outcome = new AtomicReference<>();
        // The current time in milliseconds is passed as the third argument.
        MeaTokenPlatform.completeDigitization(receipt[0], receipt[1], System.currentTimeMillis(), securityCode,
                new MeaCompleteDigitizationListener() {
                    @Override
                    public void onSuccess(MeaCard digitized) {
                        card.set(digitized);
                        outcome.set("ok");
                    }

                    @Override
                    public void onRequireAdditionalAuthentication(MeaCard digitized) {
                        // The card is stored on both success paths, so activeCard can look it up
                        // whichever path the server chose.
                        card.set(digitized);
                        outcome.set("additional");
                    }

                    @Override
                    public void onFailure(MeaError error) {
                        outcome.set(error.getCode() + " " + error.getMessage());
                    }
                });
        return await(outcome);
    }

    /** Registers and digitizes CARD; waits for it to be ACTIVE with credentials. */
    MeaCard activeCard() throws Exception {
        register();
        AtomicReference<MeaCard> card = new AtomicReference<>();
        completeDigitization(initializeDigitization(CARD), "123", card);
        // Polls up to 200 times with settle(50), about 10 s, re-reading the card by id each round
        // until its state is ACTIVE.
        for (int i = 0; i < 200 && MeaTokenPlatform.getCardById(card.get().getId()).getState() != MeaCardState.ACTIVE; i++) {
            settle(50);
        }
        // The card is read again by id so the caller gets its current state and credential count,
        // whether or not ACTIVE was reached.
        return MeaTokenPlatform.getCardById(card.get().getId());
    }
}
