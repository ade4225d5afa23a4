/*
 * Gson maps five ByteData fields to the JSON keys aid, gpoResponse, cvrMaskAnd, ciacDecline and
 * paymentFci; toString returns an empty string.
 */
package com.sybetra.mtp;

import com.google.gson.annotations.SerializedName;

class EmvCardData {

    @SerializedName("aid")
    ByteData aid;
    @SerializedName("gpoResponse")
    ByteData gpoResponse;
    @SerializedName("cvrMaskAnd")
    ByteData cvrMaskAnd;
    @SerializedName("ciacDecline")
    ByteData ciacDecline;
    @SerializedName("paymentFci")
    ByteData paymentFci;

    public EmvCardData() {}

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        return sb.toString();
    }
}
