/*
 * Converts one TransactionLogRecord2 into ready values in the constructor: a date, a currency from
 * the record's numeric code, the amount converted with that currency, and a log type from the
 * cryptogram format. The getters only return these stored values.
 */
package com.sybetra.mtp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Currency;
import java.util.Date;

public class MeaTransactionLog {
    private double amount;
    @Nullable
    private Currency  currency;


    private Date date;

    @Nullable
    private Integer   errorCode;
    @Nullable
    private MeaTransactionLogType type;
    @Nullable
    private String transactionIdHexString;


    public MeaTransactionLog(TransactionLogRecord2 logRecord) {

        // The date comes from DateUtils2.fromMillis applied to the record's date.
        date = DateUtils2.fromMillis(logRecord.getDate());

        currency = Iso4217CurrencyUtils.currencyFromNumeric(logRecord.getCurrencyCode());
        // Must run after currency is set, since the conversion takes it as an argument; swapping
        // the two lines would pass null.
        amount = CurrencyUtils.toMajorUnits(logRecord.getAmount(), currency);
        // getByCode returns null for a format matching no code (1, 2, 3 or 5), so for example a
        // format of 4 leaves type null.
        type = MeaTransactionLogType.getByCode(logRecord.getCryptogramFormat());
        transactionIdHexString = logRecord.getTransactionId();

        // Only a non-null code is copied; otherwise errorCode keeps its null default.
        if (logRecord.getErrorCode() != null) {
            errorCode = logRecord.getErrorCode();
        }
    }


    public double getAmount() {
        return amount;
    }

    @Nullable
    public Currency getCurrency() {
        return currency;
    }

    public Date getDate() {
        return date;
    }

    /**
     * Formats the stored amount with the stored currency, which is null when the numeric code
     * could not be resolved.
     */
    public String getDisplayableAmountAndCurrency() {
        return CurrencyUtils.formatCurrencyAmount(amount, currency);
    }

    @Nullable
    public Integer getErrorCode() {
        return errorCode;
    }

    @Nullable
    public String getTransactionIdHexString() {
        return transactionIdHexString;
    }

    @Nullable
    public MeaTransactionLogType getType() {
        return type;
    }

    @Override
    @NonNull
    public String toString() {
        return "";
    }
}
