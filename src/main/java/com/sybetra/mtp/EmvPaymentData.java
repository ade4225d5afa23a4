/*
 * Gson-mapped payment profile data for one card: paymentFci, GPO responses, aid, support flags,
 * CDOL1 lengths, issuer application data and records, with "Mag" variants of several fields.
 * records, recordsMag and iccPrivateKeyCrtComponents may be null. toString returns an empty
 * string, so printing an instance shows none of these fields, key components included.
 */
package com.sybetra.mtp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

class EmvPaymentData {

    @SerializedName("paymentFci")
    String paymentFci;

    @SerializedName("gpoResponse")
    String gpoResponse;

    @SerializedName("gpoResponseMag")
    String gpoResponseMag;

    @SerializedName("aid")
    String aid;

    @SerializedName("isTransitSupported")
    Boolean isTransitSupported;

    @SerializedName("isUsAipMaskingSupported")
    Boolean isUsAipMaskingSupported;

    @SerializedName("cdol1RelatedDataLength")
    Integer cdol1RelatedDataLength;

    @SerializedName("cdol1RelatedDataLengthMag")
    Integer cdol1RelatedDataLengthMag;

    @SerializedName("issuerApplicationData")
    String issuerApplicationData;

    @SerializedName("issuerApplicationDataMag")
    String issuerApplicationDataMag;

    @SerializedName("records")
    @Nullable
    ElementaryRecord[] records;

    @SerializedName("recordsMag")
    @Nullable
    ElementaryRecord[] recordsMag;

    @SerializedName("iccPrivateKeyCrtComponents")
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
