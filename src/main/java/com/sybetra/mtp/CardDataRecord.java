package com.sybetra.mtp;

import unnamed.rj2;

/**
 * Card profile values; toString is empty, so none of them are printed.
 */
class CardDataRecord {

    @rj2("panSequenceNumber")
    ByteData panSequenceNumber;

    @rj2("par")
    ByteData par;

    @rj2("aip")
    ByteData aip;

    @rj2("track2EquivalentData")
    ByteData track2EquivalentData;

    @rj2("expirationDate")
    ByteData expirationDate;

    @rj2("cvmModel")
    String cvmModel;

    @rj2("ucafVersion")
    String ucafVersion;

    @rj2("issuerApplicationData")
    ByteData issuerApplicationData;

    @rj2("umdGeneration")
    String umdGeneration;

    public CardDataRecord() {
    }

    @Override
    public String toString() {
        return "";
    }
}
