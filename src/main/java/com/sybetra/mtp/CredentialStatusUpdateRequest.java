/*
 * Gson-mapped request body that reports a card's credential statuses and analytics data; toJson
 * serializes it with the caller's Gson. signature and sequenceCounter may be null, and by default
 * Gson leaves out null fields unless the mapper was built with serializeNulls. toString returns an
 * empty string.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.google.gson.Gson;

class CredentialStatusUpdateRequest {

    @SerializedName("requestId")
    private String requestId;

    @SerializedName("tokenUniqueReference")
    private String tokenUniqueReference;

    @Nullable
    @SerializedName("signature")
    private ByteData signature;

    @Nullable
    @SerializedName("sequenceCounter")
    private Integer sequenceCounter;

    @SerializedName("transactionCredentialsStatus")
    private CredentialRecord2[] transactionCredentialsStatus;

    @SerializedName("analyticsData")
    private TransactionLogs analyticsData;

    public CredentialStatusUpdateRequest(final String requestId,
            final String tokenUniqueReference,
            @Nullable final ByteData signature,
            @Nullable final Integer sequenceCounter,
            final CredentialRecord2[] transactionCredentialsStatus,
            final TransactionLogs analyticsData)
    {
        this.requestId = requestId;
        this.tokenUniqueReference = tokenUniqueReference;
        this.signature = signature;
        this.sequenceCounter = sequenceCounter;
        this.transactionCredentialsStatus = transactionCredentialsStatus;
        this.analyticsData = analyticsData;
    }

    public String toJson(final Gson mapper) {
        return mapper.toJson(this);
    }

    @Override
    public String toString() {
        return "";
    }
}
