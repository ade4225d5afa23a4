/*
 * Gson-mapped holder for three parts of card data, read from the JSON keys dsrpData,
 * contactlessPaymentData and commonData; printing it shows none of them.
 */
package com.sybetra.mtp;

import com.google.gson.annotations.SerializedName;

class PaymentDataBundle {

    @SerializedName("dsrpData")
    CardDataRecord dsrpData;

    @SerializedName("contactlessPaymentData")
    EmvCardProfile contactlessPaymentData;

    @SerializedName("commonData")
    CardDetails2 commonData;

    @Override
    public String toString() {
        return "";
    }
}
