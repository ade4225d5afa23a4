/*
 * JSON-serialized transaction log entry built from a TransactionLogRecord2. It turns the
 * cryptogram format into a log type, the numeric date into formatted text and a numeric error code
 * into its name.
 */
package com.sybetra.mtp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Date;

import com.google.gson.annotations.SerializedName;

class TransactionLogEntry
{
    @SerializedName("tokenUniqueReference")
    private String tokenUniqueReference;

    @Nullable
    @SerializedName("transactionLogType")
    private LdeTransactionLogType transactionLogType;

    @Nullable
    @SerializedName("transactionId")
    private String transactionId;

    @Nullable
    @SerializedName("timestamp")
    private String timestamp;

    @SerializedName("amount")
    private Long amount;

    @SerializedName("currencyCode")
    private Integer currencyCode;

    @SerializedName("errorCode")
    private String errorCode;

    public TransactionLogEntry(TransactionLogRecord2 transactionLogRecord)
    {
        tokenUniqueReference = transactionLogRecord.getTokenUniqueReference();
        transactionLogType = LdeTransactionLogType.getValue(transactionLogRecord.getCryptogramFormat());
        transactionId = transactionLogRecord.getTransactionId();
        // The date is taken as epoch milliseconds, as new Date(long) expects, and the text format
        // is set by DateUtils.
        timestamp = DateUtils.formatDate(new Date(transactionLogRecord.getDate()));
        amount = transactionLogRecord.getAmount();
        currencyCode = transactionLogRecord.getCurrencyCode();
        // A null error code or -1 leaves errorCode null; for example, -1 yields no name, while any
        // other value is looked up through MeaErrorCode.getName.
        if (transactionLogRecord.getErrorCode() != null &&
            transactionLogRecord.getErrorCode().intValue() != -1)
        {
            errorCode = MeaErrorCode.getName(transactionLogRecord.getErrorCode());
        }
    }

    @NonNull
    @Override
    public String toString()
    {
        return "";
    }
}
