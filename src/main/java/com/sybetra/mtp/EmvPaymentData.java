package com.sybetra.mtp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import unnamed.rj2;

/**
 * EMV profile data; each field with the Mag suffix sits beside a plain field of the same name.
 */
class EmvPaymentData {

    @rj2("paymentFci")
    String paymentFci;

    @rj2("gpoResponse")
    String gpoResponse;

    @rj2("gpoResponseMag")
    String gpoResponseMag;

    @rj2("aid")
    String aid;

    @rj2("isTransitSupported")
    Boolean isTransitSupported;

    @rj2("isUsAipMaskingSupported")
    Boolean isUsAipMaskingSupported;

    @rj2("cdol1RelatedDataLength")
    Integer cdol1RelatedDataLength;

    @rj2("cdol1RelatedDataLengthMag")
    Integer cdol1RelatedDataLengthMag;

    @rj2("issuerApplicationData")
    String issuerApplicationData;

    @rj2("issuerApplicationDataMag")
    String issuerApplicationDataMag;

    /**
     * Both record arrays and the key components may be null.
     */
    @rj2("records")
    @Nullable
    EmvRecord[] records;

    @rj2("recordsMag")
    @Nullable
    EmvRecord[] recordsMag;

    @rj2("iccPrivateKeyCrtComponents")
    @Nullable
    String iccPrivateKeyCrtComponents;

    public EmvPaymentData() {
    }

    @NonNull
    @Override
    public String toString() {
        return "";
    }
}
