package com.sybetra.mtp;

import androidx.annotation.Keep;

import unnamed.rj2;

/**
 * Token-updated push payload. Each field carries an rj2 annotation with its key name. toString
 * returns an empty string, so logging this object shows no token data.
 */
class PushNotifyTokenUpdated {

    @rj2("tokenUniqueReference")
    private String tokenUniqueReference;

    @rj2("tokenInfo")
    private MeaTokenInfo tokenInfo;

    @rj2("status")
    private TokenStatus status;

    @rj2("productConfig")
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
        return "";
    }
}
