/*
 * Wraps a list of transaction log entries for Gson under the transactionLogs name; toString
 * returns an empty string, not the entries.
 */
package com.sybetra.mtp;

import java.util.List;

import com.google.gson.annotations.SerializedName;

class TransactionLogs
{
    @SerializedName("transactionLogs")
    private List<TransactionLogEntry> transactionLogs;

    public TransactionLogs(List<TransactionLogEntry> transactionLogs)
    {
        this.transactionLogs = transactionLogs;
    }

    @Override
    public String toString()
    {
        return "";
    }
}
