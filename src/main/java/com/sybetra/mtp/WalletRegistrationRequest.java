/*
 * Holds the body of a wallet registration and prepares its key material. Fields with
 * SerializedName form the JSON body, while transient fields are skipped by Gson and keep the
 * generated keys and dependencies for later use. getPrimary must run before the body is valid: it
 * generates the wallet and mobile random keys, derives the registration keys from them, loads the
 * device key set and reads the device fingerprint. buildError then checks every body field in a
 * fixed order and returns the first problem, or null when all pass; getSecondary returns the same
 * result.
 */
package com.sybetra.mtp;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.google.gson.annotations.SerializedName;
import com.google.gson.Gson;

class WalletRegistrationRequest extends RemoteDataCommand {

    @SerializedName("rgkWallet")
    private ByteData rgkWallet;

    @SerializedName("rgkCms")
    private ByteData rgkCms;

    @SerializedName("devicePublicEncryptionKey")
    private ByteData devicePublicEncryptionKey;

    @SerializedName("devicePublicSigningKey")
    private ByteData devicePublicSigningKey;

    @SerializedName("deviceFingerprint")
    private String deviceFingerprint;

    @SerializedName("rnsInfo")
    private PushRegistrationData rnsInfo;

    @SerializedName("publicKeyFingerprintWallet")
    private String publicKeyFingerprintWallet;

    @SerializedName("publicKeyFingerprintCms")
    private String publicKeyFingerprintCms;

    @SerializedName("deviceInfo")
    private DeviceInfo deviceInfo;

    @SerializedName("cvmMethod")
    private CvmMethod cvmMethod;

    @SerializedName("consumerLanguage")
    private String consumerLanguage;

    /**
     * Filled by getPrimary from the crypto key id; it is null until then, as are the two random
     * keys below.
     */
    private transient DeviceKeySet deviceKeySet;

    private transient ByteData walletRandomKey;

    private transient ByteData mobileRandomKey;

    private final transient CryptoOperations crypto;

    private final transient CardDatabase cardDatabase;

    private final transient Gson credentialsVisitor;

    public WalletRegistrationRequest(final CryptoOperations crypto, final CardDatabase cardDatabase,
            final Gson credentialsVisitor, @Nullable String gcmRegistrationId,
                                     @NonNull final DeviceInfo deviceInfo, @NonNull CvmMethod cvmMethod,
                                     @NonNull String consumerLanguage) {
        super(Endpoint.DEFAULT.getFlag());
        if (!TextUtils.isEmpty(gcmRegistrationId)) {
            // Push registration data exists only for a non-empty registration id; otherwise
            // rnsInfo stays null and buildError fails with 505.
            this.rnsInfo = new PushRegistrationData(gcmRegistrationId, "GMS");
        }

        // These two values must match the strings used for key derivation in getPrimary.
        this.publicKeyFingerprintWallet = "1F5AC442C1FDBA84D531435D787B36C9BEB9F636859406CBED0AA70ACBCCC188";
        this.publicKeyFingerprintCms = "F45D65B8A609EC67A90AE4BF595066ABEEB3A523AFF9D21F2213CDF12C8B5611";

        this.deviceInfo = deviceInfo;
        this.cvmMethod = cvmMethod;
        this.consumerLanguage = consumerLanguage;

        this.crypto = crypto;
        this.cardDatabase = cardDatabase;
        this.credentialsVisitor = credentialsVisitor;
    }

    @Override
    @WorkerThread
    public MeaError getPrimary() {

        try {
            // Each call makes two fresh random keys, and each is derived against one of the fixed
            // fingerprint values. The raw keys stay in the transient fields for getWalletRandomKey
            // and getMobileRandomKey.
            walletRandomKey = crypto.generateKey();
            mobileRandomKey = crypto.generateKey();

            final ByteData signedWalletKey = crypto.deriveKey(walletRandomKey,
                    ByteData.fromString("1F5AC442C1FDBA84D531435D787B36C9BEB9F636859406CBED0AA70ACBCCC188"));
            final ByteData signedCmsKey = crypto.deriveKey(mobileRandomKey,
                    ByteData.fromString("F45D65B8A609EC67A90AE4BF595066ABEEB3A523AFF9D21F2213CDF12C8B5611"));

            // An empty result from either derivation returns 501 before rgkWallet and rgkCms are
            // set, although the random keys above are already stored.
            if (signedWalletKey.isEmpty() || signedCmsKey.isEmpty()) {
                return new SdkError(501, "Signed wallet or mobile RGK is empty.");
            }

            rgkWallet = signedWalletKey;
            rgkCms = signedCmsKey;

            final String keySetId = crypto.getKeyId();
            // The key id returned by the crypto layer is parsed as DeviceKeySet JSON.
            deviceKeySet = (DeviceKeySet) credentialsVisitor.fromJson(keySetId, DeviceKeySet.class);

        } catch (MeaCryptoException e) {
            // A crypto failure from any of the steps above becomes an SdkError through
            // ErrorMapper2.
            return new SdkError(ErrorMapper2.toMeaError(e));
        }

        devicePublicEncryptionKey = deviceKeySet.getPublicEncryptionKey();
        devicePublicSigningKey = deviceKeySet.getPublicSigningKey();

        try {
            // The default card id serves as the device fingerprint, and a null id returns 501.
            final String defaultDeviceId = cardDatabase.getDefaultCardId();
            if (defaultDeviceId == null) {
                return new SdkError(501, "Device fingerprint is null.");
            }

            deviceFingerprint = defaultDeviceId;

        } catch (MeaInternalException e) {
            return new SdkError(ErrorMapper2.toMeaError(e));
        }

        // super.getPrimary() runs only after every field is filled; its result is ignored, and
        // returning null signals success.
        super.getPrimary();
        return null;
    }

    @Nullable
    @Override
    public Object getSecondary() {
        return buildError();
    }

    @Nullable
    @Override
    public MeaError buildError() {
        // Checks run in this order and stop at the first failure, so a request missing both
        // rnsInfo and its keys reports only the rnsInfo error.
        if (rnsInfo == null) {
            return new SdkError(505, "RNS info is null");
        }

        MeaError error = rnsInfo.validate();
        if (error != null) {
            return error;
        }

        if (TextUtils.isEmpty(publicKeyFingerprintWallet)) {
            return new SdkError(505, "Public key fingerprint wallet is empty");
        }

        if (TextUtils.isEmpty(publicKeyFingerprintCms)) {
            return new SdkError(505, "Public key fingerprint mobile is empty");
        }

        if (rgkWallet == null) {
            return new SdkError(505, "Wallet random generated key is null");
        }

        if (rgkCms == null) {
            return new SdkError(505, "Mobile random generated key is null");
        }

        if (devicePublicEncryptionKey == null) {
            return new SdkError(505,"Device enc key is null");
        }

        if (devicePublicSigningKey == null) {
            return new SdkError(505,"Device sign key is null");
        }

        // TextUtils.isEmpty treats null and an empty string alike.
        if (TextUtils.isEmpty(deviceFingerprint)) {
            return new SdkError(505,"Device fingerprint is empty");
        }

        if (deviceInfo == null) {
            return new SdkError(505,"Device info is null");
        }

        error = deviceInfo.validate();
        if (error != null) {
            return error;
        }

        if (TextUtils.isEmpty(consumerLanguage)) {
            return new SdkError(505,"Consumer language is empty");
        }

        // Only the length is checked: "en" passes, "eng" fails with 505, and any two characters
        // pass.
        if (consumerLanguage.length() != 2) {
            return new SdkError(505,"Consumer language doesn't match ISO-639-1 standard");
        }

        if (cvmMethod == null) {
            return new SdkError(505,"CVM method is null");
        }

        return null;
    }

    public DeviceKeySet getDeviceKeySet() {
        return deviceKeySet;
    }

    public ByteData getMobileRandomKey() {
        return mobileRandomKey;
    }

    public ByteData getWalletRandomKey() {
        return walletRandomKey;
    }
}
