/*
 * Gson model of an encrypted server reply, with the responding host, the mobile keyset id and the
 * encrypted payload string. parse builds it from JSON, and the getters expose the keyset id and
 * the payload.
 */
package com.sybetra.mtp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.google.gson.Gson;

class EncryptedResponse {

    @SerializedName("responseHost")
    private String responseHost;

    @SerializedName("mobileKeysetId")
    private String mobileKeysetId;

    @SerializedName("encryptedData")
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

    @NonNull
    @Override
    public String toString() {
        return "";
    }

    public static EncryptedResponse parse(@Nullable String json, Gson requestJsonConverter) {
        // Gson returns null for a null json string, so the result may be null.
        return (EncryptedResponse) requestJsonConverter.fromJson(json, EncryptedResponse.class);
    }
}
