package com.sybetra.mtp;

import unnamed.rj2;

/**
 * Deserialized holder for the primary and secondary contactless data and the PPSE FCI.
 */
class PaymentDataHolder {

    @rj2("primaryContactlessPaymentData")
    ContactlessPaymentData primaryContactlessPaymentData;

    @rj2("secondaryContactlessPaymentData")
    ContactlessPaymentData secondaryContactlessPaymentData;

    @rj2("ppseFci")
    ByteData ppseFci;

    public PaymentDataHolder() {
    }
}
