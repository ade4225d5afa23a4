/*
 * Gson request body with a request id, a token reference and that token's credential statuses;
 * DeleteTokenCommand builds one and posts its toJson output.
 */
package com.sybetra.mtp;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

class CredentialsStatusRequest {

    /**
     * The statuses array is stored as given, not copied, and serialised under the key
     * transactionCredentialsStatus.
     */
    public CredentialsStatusRequest(String requestId, String tokenUniqueReference, CredentialRecord2[] statuses) {
        this.requestId = requestId;
        this.tokenUniqueReference = tokenUniqueReference;
        this.transactionCredentialsStatus = statuses;
    }

    @SerializedName("requestId")
    private String requestId;

    @SerializedName("tokenUniqueReference")
    private String tokenUniqueReference;

    @SerializedName("transactionCredentialsStatus")
    private CredentialRecord2[] transactionCredentialsStatus;

    public String toJson() {
        return JsonMapper.createGson().toJson(this);
    }

    @NonNull
    @Override
    public String toString() {
        return "";
    }

}
