package com.sybetra.mtp;

import androidx.annotation.Nullable;

import unnamed.rj2;

/* default */ class CardDataRecord2 {

    @rj2("aid")
    @Nullable
    String aid;

    @rj2("ppseFci")
    @Nullable
    String ppseFci;

    @rj2("paymentFci")
    @Nullable
    String paymentFci;

    @rj2("gpoResponse")
    @Nullable
    String gpoResponse;

    /**
     * Primitive fields start at 0 or false when not assigned, unlike the nullable object fields.
     */
    @rj2("cdol1RelatedDataLength")
    int cdol1RelatedDataLength;

    @rj2("issuerApplicationData")
    @Nullable
    String issuerApplicationData;

    @rj2("records")
    @Nullable
    EmvRecord[] records;

    @rj2("track1ConstructionData")
    @Nullable
    DynamicCardData track1ConstructionData;

    @rj2("track2ConstructionData")
    @Nullable
    DynamicCardData track2ConstructionData;

    @rj2("cvmModel")
    String cvmModel;

    @rj2("umdGeneration")
    String umdGeneration;

    @rj2("ciacDecline")
    @Nullable
    String ciacDecline;

    @rj2("ciacDeclineOnPpms")
    @Nullable
    String ciacDeclineOnPpms;

    @rj2("cvrMaskAnd")
    @Nullable
    String cvrMaskAnd;

    @rj2("isTransitSupported")
    boolean transitSupported;

    @rj2("isUsAipMaskingSupported")
    boolean usAipMaskingSupported;

    @rj2("alternateContactlessPaymentData")
    @Nullable
    CardApplicationData alternateContactlessPaymentData;

    @rj2("iccPrivateKeyCrtComponents")
    @Nullable
    String iccPrivateKeyCrtComponents;

    @rj2("pinIvCvc3Track2")
    @Nullable
    String pinIvCvc3Track2;

    public CardDataRecord2() {}

    /**
     * Returns an empty string, so printing or logging a record shows none of its fields, including
     * the private key components.
     */
    @Override
    public String toString() {
        return "";
    }
}
