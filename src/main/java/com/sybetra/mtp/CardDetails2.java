/*
 * Gson-mapped holder for a digitized card's id, country code, PAN, product and account types, and
 * transaction-id requirement; toString returns an empty string.
 */
package com.sybetra.mtp;

import com.google.gson.annotations.SerializedName;

class CardDetails2
{
    @SerializedName(value = "digitizedCardId")
    ByteData digitizedCardId;

    @SerializedName(value = "cardCountryCode")
    ByteData cardCountryCode;

    @SerializedName(value = "pan")
    ByteData pan;

    @SerializedName(value = "productType")
    String productType;

    @SerializedName(value = "accountType")
    String accountType;

    @SerializedName(value = "isTransactionIdRequired")
    boolean isTransactionIdRequired;


    /**
     * No-argument constructor lets Gson instantiate before filling fields.
     */
    public CardDetails2()
    {
    }


    @Override
    public String toString()
    {
        return "";
    }
}
