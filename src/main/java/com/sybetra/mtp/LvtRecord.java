/*
 * Holds one low-value transaction as card id, currency code, amount and time. The annotations fix
 * the Gson field names, so the serialized form does not follow the Java field names. Only the
 * amount is read back through a getter.
 */
package com.sybetra.mtp;

import com.google.gson.annotations.SerializedName;

/**
 * One low-value transaction counted towards the LVT limit.
 */
class LvtRecord {

    @SerializedName("cardId")
    private String cardId;

    @SerializedName("currencyCode")
    private int currencyCode;

    @SerializedName("transactionValue")
    private long transactionValue;

    @SerializedName("timestamp")
    private long timestamp;

    public LvtRecord(String cardId, int currencyCode, long transactionValue, long timestamp) {
        this.cardId = cardId;
        this.currencyCode = currencyCode;
        this.transactionValue = transactionValue;
        this.timestamp = timestamp;
    }

    public long getTransactionValue() {
        return transactionValue;
    }

    @Override
    public String toString() {
        return "";
    }
}
