/*
 * Gson model with the primary and secondary contactless payment application data and the PPSE FCI
 * bytes; its package-visible fields are filled during deserialization.
 */
package com.sybetra.mtp;

import com.google.gson.annotations.SerializedName;

class PaymentDataHolder {

    @SerializedName("primaryContactlessPaymentData")
    PaymentApplicationDto primaryContactlessPaymentData;

    @SerializedName("secondaryContactlessPaymentData")
    PaymentApplicationDto secondaryContactlessPaymentData;

    @SerializedName("ppseFci")
    ByteData ppseFci;

    public PaymentDataHolder() {
    }
}
