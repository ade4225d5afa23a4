/*
 * Gson-mapped container of per-card payment data, with most fields held as ByteData. toString
 * returns an empty string, so printing an instance shows none of these values.
 */
package com.sybetra.mtp;

import com.google.gson.annotations.SerializedName;

class CardDataRecord {

    @SerializedName("panSequenceNumber")
    ByteData panSequenceNumber;

    @SerializedName("par")
    ByteData par;

    @SerializedName("aip")
    ByteData aip;

    @SerializedName("track2EquivalentData")
    ByteData track2EquivalentData;

    @SerializedName("expirationDate")
    ByteData expirationDate;

    @SerializedName("cvmModel")
    String cvmModel;

    @SerializedName("ucafVersion")
    String ucafVersion;

    @SerializedName("issuerApplicationData")
    ByteData issuerApplicationData;

    @SerializedName("umdGeneration")
    String umdGeneration;

    public CardDataRecord() {
    }

    @Override
    public String toString() {
        return "";
    }
}
