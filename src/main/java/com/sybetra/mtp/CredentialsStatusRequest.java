package com.sybetra.mtp;

import androidx.annotation.NonNull;

import unnamed.rj2;

/**
 * The statuses array is kept by reference, not copied. toString returns an empty string, so
 * printing shows no fields.
 */
class CredentialsStatusRequest {

    public CredentialsStatusRequest(String requestId, String tokenUniqueReference, CredentialRecord2[] statuses) {
        this.requestId = requestId;
        this.tokenUniqueReference = tokenUniqueReference;
        this.transactionCredentialsStatus = statuses;
    }

    @rj2("requestId")
    private String requestId;

    @rj2("tokenUniqueReference")
    private String tokenUniqueReference;

    @rj2("transactionCredentialsStatus")
    private CredentialRecord2[] transactionCredentialsStatus;

    public String toJson() {
        return JsonMapper.createGson().j(this);
    }

    @NonNull
    @Override
    public String toString() {
        return "";
    }

}
