package com.sybetra.mtp;

import androidx.annotation.Nullable;

import unnamed.rj2;
import unnamed.z11;

/**
 * Request body for a credential status update; signature and sequenceCounter may be null, and the
 * other fields are stored as given.
 */
class CredentialStatusUpdateRequest {

    @rj2("requestId")
    private String requestId;

    @rj2("tokenUniqueReference")
    private String tokenUniqueReference;

    @Nullable
    @rj2("signature")
    private ByteData signature;

    @Nullable
    @rj2("sequenceCounter")
    private Integer sequenceCounter;

    @rj2("transactionCredentialsStatus")
    private CredentialRecord2[] transactionCredentialsStatus;

    @rj2("analyticsData")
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

    /**
     * Serialization is left entirely to the passed mapper.
     */
    public String toJson(final z11 mapper) {
        return mapper.j(this);
    }

    /**
     * Returns an empty string, so logging this object prints none of its fields.
     */
    @Override
    public String toString() {
        return "";
    }
}
