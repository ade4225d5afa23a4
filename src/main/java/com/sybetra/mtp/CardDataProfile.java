package com.sybetra.mtp;

import androidx.annotation.Nullable;

import unnamed.rj2;

/**
 * JSON-mapped card data kept as received strings. Only cvmModel, umdGeneration and ucafVersion
 * lack the nullable mark.
 */
class CardDataProfile {

    @rj2("panSequenceNumber")
    @Nullable
    String panSequenceNumber;
    @rj2("track2EquivalentData")
    @Nullable
    String track2EquivalentData;
    @rj2("expiryDate")
    @Nullable
    String expiryDate;
    @rj2("aip")
    @Nullable
    String aip;
    @rj2("par")
    @Nullable
    String par;
    @rj2("cvrMaskAnd")
    @Nullable
    String cvrMaskAnd;
    @rj2("ciacDecline")
    @Nullable
    String ciacDecline;
    @rj2("cvmModel")
    String cvmModel;
    @rj2("umdGeneration")
    String umdGeneration;
    @rj2("ucafVersion")
    String ucafVersion;
    @rj2("issuerApplicationData")
    @Nullable
    String issuerApplicationData;

    public CardDataProfile() {
    }

    /**
     * Always empty, so no field value appears when the object is printed or logged.
     */
    @Override
    public String toString() {
        return "";
    }
}
