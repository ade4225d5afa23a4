package com.sybetra.mtp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import unnamed.rj2;

/**
 * errorCode and errorDescription may be null. toString returns an empty string, so printing shows
 * none of the fields.
 */
class CardOperationResponse {

    public CardOperationResponse(String tokenUniqueReference, String requestId, @Nullable String errorCode, @Nullable String errorDescription, String operationResult) {
        this.tokenUniqueReference = tokenUniqueReference;
        this.requestId = requestId;
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
        this.result = operationResult;
    }

    @rj2("tokenUniqueReference")
    private String tokenUniqueReference;

    @rj2("requestId")
    private String requestId;

    @rj2("errorCode")
    private @Nullable String errorCode;

    @rj2("errorDescription")
    private @Nullable String errorDescription;

    @rj2("result")
    private String result;

    public String toJson() {
        return JsonMapper.createGson().j(this);
    }

    @NonNull
    @Override
    public String toString() {
        return "";
    }
}
