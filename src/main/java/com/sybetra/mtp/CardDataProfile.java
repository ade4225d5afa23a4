/*
 * Holds a card's payment profile as strings that Gson fills from JSON keys named like the fields,
 * with a no-argument constructor for Gson to create it; three fields carry no @Nullable mark while
 * the rest may be absent.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

class CardDataProfile {

    @SerializedName("panSequenceNumber")
    @Nullable
    String panSequenceNumber;
    @SerializedName("track2EquivalentData")
    @Nullable
    String track2EquivalentData;
    @SerializedName("expiryDate")
    @Nullable
    String expiryDate;
    @SerializedName("aip")
    @Nullable
    String aip;
    @SerializedName("par")
    @Nullable
    String par;
    @SerializedName("cvrMaskAnd")
    @Nullable
    String cvrMaskAnd;
    @SerializedName("ciacDecline")
    @Nullable
    String ciacDecline;
    @SerializedName("cvmModel")
    String cvmModel;
    @SerializedName("umdGeneration")
    String umdGeneration;
    @SerializedName("ucafVersion")
    String ucafVersion;
    @SerializedName("issuerApplicationData")
    @Nullable
    String issuerApplicationData;

    public CardDataProfile() {
    }

    @Override
    public String toString() {
        // Returns an empty string, so logging or printing a profile shows none of its field
        // values.
        return "";
    }
}
