package com.sybetra.mtp;

import unnamed.rj2;

/**
 * Card profile filled from JSON by field name. Boxed Integer and Boolean fields stay null when
 * absent.
 */
class EmvCardProfile {

    @rj2("aid")
    ByteData aid;

    @rj2("ppseFci")
    ByteData ppseFci;

    @rj2("paymentFci")
    ByteData paymentFci;

    @rj2("gpoResponse")
    ByteData gpoResponse;

    @rj2("cdol1RelatedDataLength")
    Integer cdol1RelatedDataLength;

    @rj2("issuerApplicationData")
    ByteData issuerApplicationData;

    @rj2("pinIvCvc3Track2")
    String pinIvCvc3Track2;

    @rj2("isUsAipMaskingSupported")
    Boolean isUsAipMaskingSupported;

    @rj2("isTransitSupported")
    Boolean isTransitSupported;

    @rj2("umdGeneration")
    String umdGeneration;

    @rj2("cvmModel")
    String cvmModel;

    @rj2("alternateContactlessPaymentData")
    EmvCardData alternateContactlessData;

    @rj2("protectedIccPrivateKeyCrtComponents")
    RsaPrivateKeyParams iccPrivateKeyCrtComponents;

    @rj2("track1ConstructionData")
    CryptogramHolder track1ConstructionData;

    @rj2("track2ConstructionData")
    CryptogramHolder track2ConstructionData;

    @rj2("records")
    CardRecord[] records;

    @Override
    public String toString() {
        // Always empty, so logging a profile never prints its keys or track data.
        return "";
    }
}
