/*
 * Gson-persisted record holding transaction limits plus an optional default maximum amount. It is
 * tagged as RecordType.TRANSACTION_LIMITS and serializes by passing itself to the Gson it is
 * given.
 */
package com.sybetra.mtp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

class TransactionLimitsData implements CredentialsStorage {
    @SerializedName("transactionLimits")
    @NonNull
    private List<MeaTransactionLimit> transactionLimits;

    @SerializedName("defaultMaxAmount")
    @Nullable
    private Integer defaultMaxAmount;

    public TransactionLimitsData() {
        // A new instance holds an empty list rather than null.
        this.transactionLimits = new ArrayList<>();
    }

    public void setTransactionLimits(final @NonNull List<MeaTransactionLimit> transactionLimits) {
        // Keeps the caller's list object itself, so changes made through either reference are
        // shared, and clearTransactionLimits empties that same list.
        this.transactionLimits = transactionLimits;
    }

    public void setDefaultMaxAmount(final @Nullable Integer defaultMaxAmount) {
        this.defaultMaxAmount = defaultMaxAmount;
    }

    @Nullable
    public Integer getDefaultMaxAmount() {
        return defaultMaxAmount;
    }

    @NonNull
    public List<MeaTransactionLimit> getTransactionLimits() {
        return transactionLimits;
    }

    public void clearTransactionLimits(){
        this.transactionLimits.clear();
    }

    @Override
    public RecordType getRecordType() {
        return RecordType.TRANSACTION_LIMITS;
    }

    @Override
    public String serialize(final Gson visitor) {
        // Gson writes the limit list and the default amount under their annotated keys.
        return visitor.toJson(this);
    }

    @Override
    public String toString() {
        // Shows nothing of the limits or the amount.
        return "";
    }
}
