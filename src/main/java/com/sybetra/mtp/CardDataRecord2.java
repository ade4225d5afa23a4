/*
 * Holds one card profile as read from or written to JSON by Gson, each field bound to the JSON key
 * named in its SerializedName annotation. The public no-argument constructor gives Gson a way to
 * create instances before it fills the fields.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

/* default */ class CardDataRecord2 {

    @SerializedName("aid")
    @Nullable
    String aid;

    @SerializedName("ppseFci")
    @Nullable
    String ppseFci;

    @SerializedName("paymentFci")
    @Nullable
    String paymentFci;

    @SerializedName("gpoResponse")
    @Nullable
    String gpoResponse;

    /**
     * Being a primitive, this stays 0 when the JSON has no such key, rather than null like the
     * object fields.
     */
    @SerializedName("cdol1RelatedDataLength")
    int cdol1RelatedDataLength;

    @SerializedName("issuerApplicationData")
    @Nullable
    String issuerApplicationData;

    @SerializedName("records")
    @Nullable
    ElementaryRecord[] records;

    @SerializedName("track1ConstructionData")
    @Nullable
    DynamicCardData track1ConstructionData;

    @SerializedName("track2ConstructionData")
    @Nullable
    DynamicCardData track2ConstructionData;

    /**
     * These two fields carry no Nullable annotation, yet Gson still leaves them null when their
     * keys are missing from the JSON.
     */
    @SerializedName("cvmModel")
    String cvmModel;

    @SerializedName("umdGeneration")
    String umdGeneration;

    @SerializedName("ciacDecline")
    @Nullable
    String ciacDecline;

    @SerializedName("ciacDeclineOnPpms")
    @Nullable
    String ciacDeclineOnPpms;

    @SerializedName("cvrMaskAnd")
    @Nullable
    String cvrMaskAnd;

    /**
     * The JSON key carries an "is" prefix that the field name drops, and an absent key leaves the
     * field false.
     */
    @SerializedName("isTransitSupported")
    boolean transitSupported;

    @SerializedName("isUsAipMaskingSupported")
    boolean usAipMaskingSupported;

    @SerializedName("alternateContactlessPaymentData")
    @Nullable
    CardApplicationData alternateContactlessPaymentData;

    @SerializedName("iccPrivateKeyCrtComponents")
    @Nullable
    String iccPrivateKeyCrtComponents;

    @SerializedName("pinIvCvc3Track2")
    @Nullable
    String pinIvCvc3Track2;

    public CardDataRecord2() {}

    @Override
    public String toString() {
        return "";
    }
}
