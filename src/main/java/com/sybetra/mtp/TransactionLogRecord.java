/*
 * Holds one stored transaction log entry for Gson: card id, transaction id, a version string and
 * the TransactionLogRecord2 payload, written under snake_case JSON keys. The constructor does not
 * set the log id; setLogId assigns it later and returns this so calls can be chained.
 */
package com.sybetra.mtp;

import com.google.gson.annotations.SerializedName;

class TransactionLogRecord {

    /**
     * Stays null until setLogId is called, and Gson by default leaves null fields out of the JSON.
     */
    @SerializedName("log_id")
    private String logId;
    @SerializedName("card_id")
    private String cardId;
    @SerializedName("transaction_id")
    private String transactionId;
    @SerializedName("version")
    private String version;
    @SerializedName("transaction_data")
    private TransactionLogRecord2 transactionData;

    public TransactionLogRecord(String cardId,
                                String transactionId,
                                TransactionLogRecord2 transactionLogRecord,
                                String version) {
        this.cardId = cardId;
        this.transactionId = transactionId;
        this.version = version;
        this.transactionData = transactionLogRecord;
    }

    public TransactionLogRecord setLogId(String logId) {
        this.logId = logId;
        return this;
    }

    public String getLogId() {
        return logId;
    }

    public TransactionLogRecord2 getTransactionData() {
        return transactionData;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getCardId() {
        return cardId;
    }
}
