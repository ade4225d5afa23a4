package com.sybetra.mtp;

import unnamed.rj2;

/**
 * Fields are package-private and have no setters. toString is always empty, so tokenPan and the
 * key components never appear in string output.
 */
class ProvisioningData {
    @rj2("commonData")
    CardCvmContainer commonData;

    @rj2("records")
    CardRecord[] records;

    @rj2("aid")
    ByteData aid;

    @rj2("tokenPan")
    String tokenPan;

    @rj2("protectedIccPrivateKeyCrtComponents")
    String protectedIccPrivateKeyCrtComponents;

    @rj2("paymentFci")
    ByteData paymentFci;

    @rj2("gpoResponse")
    ByteData gpoResponse;

    @rj2("gpoResponseOda")
    ByteData gpoResponseOda;

    @rj2("alternateContactlessPaymentData")
    AlternateContactlessPaymentData alternateContactlessPaymentData;

    @rj2("ppseFci")
    ByteData ppseFci;

    public ProvisioningData() {
    }

    @Override
    public String toString() {
        return "";
    }
}
