/*
 * Two-field request body that serialize turns into JSON with the given Gson, under the keys
 * tokenUniqueReference and requestId; toString prints neither field.
 */
package com.sybetra.mtp;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

class TokenReferenceRequest {

    @SerializedName("tokenUniqueReference")
    private String tokenUniqueReference;

    @SerializedName("requestId")
    private String requestId;

    public TokenReferenceRequest(String tokenUniqueReference, String requestId) {
        this.tokenUniqueReference = tokenUniqueReference;
        this.requestId = requestId;
    }

    public String serialize(Gson gson) {
        return gson.toJson(this);
    }

    @Override
    public String toString() {
        return "";
    }

}
