package com.sybetra.mtp;

import com.google.gson.annotations.SerializedName;

/**
 * Deserialized holder for the primary and secondary contactless data and the PPSE FCI.
 */
class PaymentDataHolder {

    @SerializedName("primaryContactlessPaymentData")
    ContactlessPaymentData primaryContactlessPaymentData;

    @SerializedName("secondaryContactlessPaymentData")
    ContactlessPaymentData secondaryContactlessPaymentData;

    @SerializedName("ppseFci")
    ByteData ppseFci;

    public PaymentDataHolder() {
    }
}
