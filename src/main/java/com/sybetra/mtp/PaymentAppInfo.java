package com.sybetra.mtp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import unnamed.rj2;
import unnamed.z11;

/**
 * Request payload serialized by the converter passed to toJson. mobileKeysetId may be null.
 */
class PaymentAppInfo {

    @rj2("paymentAppInstanceId")
    private String paymentAppInstanceId;

    @rj2("paymentAppProviderId")
    private String paymentAppProviderId;

    @rj2("mobileKeysetId")
    @Nullable
    private String mobileKeysetId;

    public PaymentAppInfo(String paymentAppInstanceId,
                          String paymentAppProviderId,
                          @Nullable String mobileKeysetId) {
        this.paymentAppInstanceId = paymentAppInstanceId;
        this.paymentAppProviderId = paymentAppProviderId;
        this.mobileKeysetId = mobileKeysetId;
    }

    public String toJson(z11 requestJsonConverter) {
        return requestJsonConverter.j(this);
    }

    /**
     * Returns an empty string, so logging this object shows none of its identifiers.
     */
    @NonNull
    @Override
    public String toString() {
        return "";
    }
}
