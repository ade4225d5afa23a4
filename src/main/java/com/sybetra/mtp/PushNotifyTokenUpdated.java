/*
 * Data holder for a token update push, filled by Gson from the JSON keys named in each
 * SerializedName annotation: token reference, token info, status and product config.
 */
package com.sybetra.mtp;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

class PushNotifyTokenUpdated {

    @SerializedName("tokenUniqueReference")
    private String tokenUniqueReference;

    @SerializedName("tokenInfo")
    private MeaTokenInfo tokenInfo;

    @SerializedName("status")
    private TokenStatus status;

    @SerializedName("productConfig")
    private MeaProductConfig productConfig;

    public PushNotifyTokenUpdated() {}

    public enum TokenStatus {
        @Keep INACTIVE, @Keep ACTIVE, @Keep SUSPENDED, @Keep DEACTIVATED
    }

    public TokenStatus getStatus() {
        return status;
    }

    public MeaProductConfig getProductConfig() {
        return productConfig;
    }

    public MeaTokenInfo getTokenInfo() {
        return tokenInfo;
    }

    public String getTokenUniqueReference() {
        return tokenUniqueReference;
    }

    @Override
    public String toString() {
        // Returns an empty string, so logging this object shows none of its fields.
        return "";
    }
}
