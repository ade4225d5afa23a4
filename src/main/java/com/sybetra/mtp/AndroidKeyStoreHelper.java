/*
 * Creates and probes AES/CBC/PKCS7 keys in the Android key store, each found by its alias.
 * createKey and createKeys make keys. testKey loads a key, builds an encrypting cipher with
 * createCipher and encrypts a six-byte probe; ensureKey, validateDeviceUnlockKey and
 * isDeviceUnlockKeyInvalidated act on how that probe ends. Only the alias "device_unlock_key" is
 * given a user-authentication requirement, so probing it also shows whether the user authenticated
 * recently enough. Every method is static, and getSecretKey and createKey load the key store again
 * on each call, so no state is kept between calls.
 */
package com.sybetra.mtp;

import android.annotation.TargetApi;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.security.keystore.UserNotAuthenticatedException;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.ProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

@TargetApi(23)
class AndroidKeyStoreHelper {

    private static final String TAG = "i4";
    /**
     * Encrypted only to check that a key or cipher works; the ciphertext is thrown away.
     */
    private static final byte[] PROBE_DATA = new byte[]{0x01, 0x02, 0x03, 0x04, 0x05, 0x06};

    /**
     * With allowRecreate, the key is regenerated when the device unlock key is permanently
     * invalidated or unrecoverable. The result then says whether the key can encrypt right now.
     */
    public static boolean ensureKey(String keyId, boolean allowRecreate) {
        // Regenerates keyId only when the device unlock key probe returns an error. A failed
        // creation is rethrown as a RuntimeException, so the caller does not get false in that
        // case.
        if (allowRecreate && isDeviceUnlockKeyInvalidated()) {
            try {
                createKey(keyId);
            } catch (InvalidAlgorithmParameterException
                    | NoSuchAlgorithmException
                    | NoSuchProviderException
                    | ProviderException
                    | KeyStoreException
                    | CertificateException
                    | IOException ex) {
                throw new RuntimeException("Failed to create a symmetric key", ex);
            }
        }

        try {
            // UserNotAuthenticatedException is a subclass of InvalidKeyException, so it is caught
            // first. A lapsed authentication window gives false with no log entry, while other
            // key, padding or cipher errors are logged and then give false.
            testKey(keyId);
            return true;
        } catch (UserNotAuthenticatedException ignore) {
        } catch (InvalidKeyException
                | UnrecoverableKeyException
                | BadPaddingException
                | IllegalBlockSizeException
                | NoSuchPaddingException
                | NoSuchAlgorithmException ex) {
            MtpLogger.logException(TAG, ex);
        }

        return false;
    }

    /**
     * True only when validateDeviceUnlockKey returns an error. Other probe failures do not count
     * as invalidated.
     */
    public static boolean isDeviceUnlockKeyInvalidated() {
        return validateDeviceUnlockKey() != null;
    }

    /**
     * Reports success only by returning normally; a failure while loading the key, setting up the
     * cipher or encrypting the probe reaches the caller as the thrown exception.
     */
    private static void testKey(String keyId)
            throws NoSuchPaddingException, NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, UnrecoverableKeyException, InvalidKeyException {
        SecretKey secretKey = getSecretKey(keyId);
        Cipher cipher = createCipher(secretKey);
        cipher.doFinal(PROBE_DATA);
    }

    /**
     * Returns null when the key store cannot be loaded, which is logged. KeyStore.getKey also
     * returns null for an alias with no key. UnrecoverableKeyException goes to the caller.
     */
    @Nullable
    public static SecretKey getSecretKey(String keyId) throws UnrecoverableKeyException {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            return (SecretKey) keyStore.getKey(keyId, null);
        } catch (KeyStoreException | CertificateException | IOException | NoSuchAlgorithmException ex) {
            MtpLogger.logThrowable(TAG, ex, "get SecretKey failed.");
        }
        return null;
    }


    /**
     * The cipher must already be set up for encryption. An uninitialised cipher throws
     * IllegalStateException, and that is reported as false, the same as a null cipher or a failed
     * encryption.
     */
    public static boolean verifyCipher(@Nullable Cipher cipher) {
        if (cipher != null) {
            try {
                cipher.doFinal(PROBE_DATA);
                return true;
            } catch (BadPaddingException | IllegalBlockSizeException | IllegalStateException ex) {
                return false;
            }
        }

        return false;
    }

    /**
     * Only KeyPermanentlyInvalidatedException and UnrecoverableKeyException become an SdkError
     * with code 909; the first is a subclass of InvalidKeyException, so it is caught before that
     * group. Any other probe failure, UserNotAuthenticatedException included, returns null, the
     * same as success.
     */
    @Nullable
    public static MeaError validateDeviceUnlockKey() {
        try {
            testKey("device_unlock_key");
        } catch (KeyPermanentlyInvalidatedException | UnrecoverableKeyException ex) {
            ex.getMessage();
            return new SdkError(909, ex.getMessage());
        } catch (NoSuchPaddingException
                | NoSuchAlgorithmException
                | InvalidKeyException
                | BadPaddingException
                | IllegalBlockSizeException ignore) {
        }

        return null;
    }

    public static void createKeys(CdCvmType cvmType) throws
            CertificateException,
            NoSuchAlgorithmException,
            IOException,
            InvalidAlgorithmParameterException,
            NoSuchProviderException,
            KeyStoreException {

        createKey("device_unlock_key");

        if (cvmType == CdCvmType.FINGERPRINT_FRAGMENT) {
            createKey("fingerprint_fragment_key");
        }
    }

    public static void createKey(String keyId) throws
            CertificateException,
            NoSuchAlgorithmException,
            IOException,
            InvalidAlgorithmParameterException,
            NoSuchProviderException,
            KeyStoreException {

        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);

        KeyGenerator secretKeyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(
                keyId,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7);

        // Only the device unlock key needs user authentication, which stays valid for
        // AuthenticationState2.getAuthValiditySeconds() seconds; other aliases can be used without
        // it.
        if ("device_unlock_key".equals(keyId)) {
            builder.setUserAuthenticationRequired(true);
            builder.setUserAuthenticationValidityDurationSeconds(AuthenticationState2.getAuthValiditySeconds());
        }

        builder.setInvalidatedByBiometricEnrollment(true);
        builder.setUserAuthenticationValidWhileOnBody(false);

        // The AndroidKeyStore provider generates the key under keyId, and later calls reach it
        // only by that alias through getSecretKey.
        secretKeyGenerator.init(builder.build());
        secretKeyGenerator.generateKey();
    }

    /**
     * No IV is passed, so the provider picks one when it sets the cipher up for encryption.
     */
    public static Cipher createCipher(@Nullable SecretKey secretKey)
            throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException {
        Cipher cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                + KeyProperties.BLOCK_MODE_CBC + "/"
                + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);

        return cipher;
    }

}
