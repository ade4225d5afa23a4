package com.sybetra.mtp;

import androidx.annotation.Nullable;

import unnamed.rj2;

/**
 * Holder of EMV card data. Every field may be null, so readers check each one before using it.
 */
class EmvCardData2 {

    @rj2("aid")
    @Nullable
    CryptoKey aid;

    @rj2("tokenPan")
    @Nullable
    String tokenPan;

    @rj2("paymentFci")
    @Nullable
    CryptoKey paymentFci;

    @rj2("gpoResponse")
    @Nullable
    CryptoKey gpoResponse;

    @rj2("gpoResponseOda")
    @Nullable
    CryptoKey gpoResponseOda;

    @rj2("iccPrivateKeyCrtComponents")
    @Nullable
    CryptoKey iccPrivateKeyCrtComponents;

    public EmvCardData2() {
    }
}
