/*
 * Command payload carrying encrypted card data, a public key fingerprint, an encrypted key and an
 * IV. Gson serializes them under the names shown, and the payload is tagged with the
 * ENCRYPTED_CARD_DATA endpoint flag.
 */
package com.sybetra.mtp;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

class EncryptedCardData extends RemoteDataCommand {

    @SerializedName("encryptedData")
    private String encryptedData;

    @SerializedName("publicKeyFingerprint")
    private String publicKeyFingerprint;

    @SerializedName("encryptedKey")
    private String encryptedKey;

    @SerializedName("iv")
    private String iv;

    public EncryptedCardData(String encryptedData, String publicKeyFingerprint, String encryptedKey, String iv) {
        super(Endpoint.ENCRYPTED_CARD_DATA.getFlag());
        this.encryptedData = encryptedData;
        this.publicKeyFingerprint = publicKeyFingerprint;
        this.encryptedKey = encryptedKey;
        this.iv = iv;
    }

    /**
     * Reports the same validation result as buildError, so a non-null secondary value means the
     * payload is incomplete.
     */
    @Nullable
    @Override
    public Object getSecondary() {
        return buildError();
    }

    @Override
    public @Nullable
    MeaError buildError() {
        if (TextUtils.isEmpty(encryptedData)) {
            return new SdkError(505, "Encrypted card data is empty.");
        } else if (TextUtils.isEmpty(publicKeyFingerprint)) {
            return new SdkError(505, "Public key fingerprint is empty.");
        } else if (TextUtils.isEmpty(encryptedKey)) {
            return new SdkError(505, "Encrypted key is empty.");
        } else if (TextUtils.isEmpty(iv)) {
            return new SdkError(505, "Initial vector is empty.");
        }
        return null;
    }
}
