package com.sybetra.mtp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import unnamed.rj2;
import unnamed.z11;

/**
 * Filled by the converter through the no-argument constructor.
 */
class EncryptedResponse {

    @rj2("responseHost")
    private String responseHost;

    @rj2("mobileKeysetId")
    private String mobileKeysetId;

    @rj2("encryptedData")
    private String encryptedData;

    @SuppressWarnings("unused")
    public EncryptedResponse() {

    }

    public String getEncryptedData() {
        return encryptedData;
    }

    public String getMobileKeysetId() {
        return mobileKeysetId;
    }

    /**
     * Returns an empty string, which keeps encrypted data and the keyset id out of logs.
     */
    @NonNull
    @Override
    public String toString() {
        return "";
    }

    /**
     * Unlike KeyStatusUpdatedPush.parse, converter exceptions are not caught here and reach the
     * caller.
     */
    public static EncryptedResponse parse(@Nullable String json, z11 requestJsonConverter) {
        return (EncryptedResponse) requestJsonConverter.e(EncryptedResponse.class, json);
    }
}
