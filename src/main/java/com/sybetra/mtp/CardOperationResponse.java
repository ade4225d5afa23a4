/*
 * Gson-serialisable response for an operation on a token, carrying its reference, the request id,
 * an optional error code and description, and a result string; toJson produces the JSON body from
 * the SerializedName keys.
 */
package com.sybetra.mtp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

class CardOperationResponse {

    /**
     * The operationResult argument is stored in the field serialised as result, and the two error
     * fields accept null.
     */
    public CardOperationResponse(String tokenUniqueReference, String requestId, @Nullable String errorCode, @Nullable String errorDescription, String operationResult) {
        this.tokenUniqueReference = tokenUniqueReference;
        this.requestId = requestId;
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
        this.result = operationResult;
    }

    @SerializedName("tokenUniqueReference")
    private String tokenUniqueReference;

    @SerializedName("requestId")
    private String requestId;

    @SerializedName("errorCode")
    private @Nullable String errorCode;

    @SerializedName("errorDescription")
    private @Nullable String errorDescription;

    @SerializedName("result")
    private String result;

    public String toJson() {
        return JsonMapper.createGson().toJson(this);
    }

    @NonNull
    @Override
    public String toString() {
        // Returns an empty string, so logging this object shows none of its fields; use toJson to
        // inspect its content.
        return "";
    }
}
