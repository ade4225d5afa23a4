/*
 * Supplies identity values read from the card database. Each store read becomes bytes or a parsed
 * value, and the method returns null after logging when the value is missing or the read fails.
 * getPaymentAppInstanceId returns the stored key as UTF-8 bytes. getEncryptedDeviceFingerprint
 * takes the stored default card id string, converts it with ByteData.fromString and passes the
 * bytes to the crypto service's parseCertificate.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;

import java.nio.charset.StandardCharsets;

class DeviceInfoProvider implements CommandExecutor {

    private static final String TAG = "";

    private final CardDatabase appInstanceStore;
    private final CryptoService cryptoHelper;

    public DeviceInfoProvider(CardDatabase store, CryptoService crypto) {
        this.appInstanceStore = store;
        cryptoHelper = crypto;
    }

    @Override
    @Nullable
    public byte[] getPaymentAppInstanceId() {
        try {
            final String appInstanceId = appInstanceStore.getStoredKey();
            if (appInstanceId == null) {
                MtpLogger.logWithCode(TAG, 501, "Failed to read payment app instance id from LDE, payment app instance id is null.");
                return null;
            }
            return appInstanceId.getBytes(StandardCharsets.UTF_8);
        } catch (final MeaInternalException exception) {
            MtpLogger.logThrowable(TAG, exception, "Failed to read payment app instance id from LDE.");
            return null;
        }
    }

    @Override
    @Nullable
    public ByteArrayValue2 getEncryptedDeviceFingerprint() {
        try {
            final String encryptedFingerprint = appInstanceStore.getDefaultCardId();
            if (encryptedFingerprint == null) {
                MtpLogger.logWithCode(TAG, 501, "Failed to read encrypted device fingerprint from LDE, fingerprint is null.");
                return null;
            }
            final byte[] x509Cert = ByteData.fromString(encryptedFingerprint).getData();
            // Parse failures are logged apart from store failures, but both end in null, so
            // callers cannot tell them apart by the return value.
            return cryptoHelper.parseCertificate(x509Cert);
        } catch (final MeaInternalException exception) {
            MtpLogger.logThrowable(TAG, exception, "Failed to get device fingerprint.");
            return null;
        } catch (final MeaCryptoException e) {
            MtpLogger.logThrowable(TAG, e, "Failed to encrypt device fingerprint.");
            return null;
        }
    }

    @Override
    public byte[] getPaymentAppProviderId() {
        return "".getBytes(StandardCharsets.UTF_8);
    }
}
