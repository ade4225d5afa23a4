/*
 * Request envelope that Gson turns into JSON through serialize: a fixed SDK version, the mobile
 * keyset id, an authentication code, the encrypted payload and an optional session fingerprint.
 */
package com.sybetra.mtp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

class EncryptedRequestBody
{
    /**
     * The constructor does not set this field, so every body sends this fixed value.
     */
    @SerializedName("sdkVersion")
    private String sdkVersion = "4.3.10";

    @SerializedName("mobileKeysetId")
    private String mobileKeysetId;

    @SerializedName("authenticationCode")
    private ByteData authenticationCode;

    @SerializedName("encryptedData")
    private String encryptedData;

    /**
     * Stays null when no fingerprint is passed; a default Gson leaves null fields out of the JSON
     * unless it was built with serializeNulls.
     */
    @Nullable
    @SerializedName("sessionFingerprint")
    private String sessionFingerprint;

    public EncryptedRequestBody(final String mobileKeysetId,
                                final ByteData authenticationCode,
                                final String encryptedData,
                                final @Nullable String sessionFingerprint)
    {
        this.mobileKeysetId = mobileKeysetId;
        this.authenticationCode = authenticationCode;
        this.encryptedData = encryptedData;
        this.sessionFingerprint = sessionFingerprint;
    }

    public String serialize(Gson gson)
    {
        return gson.toJson(this);
    }

    @NonNull
    @Override
    public String toString()
    {
        return "";
    }
}
