/*
 * Read-only view of a remote payment: currency, amount, type, date, cryptogram type, an optional
 * country code and an unpredictable number.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;

import java.util.Date;

public interface RemotePaymentData {
    int getCurrencyCode();

    long getTransactionAmount();

    byte getTransactionType();

    Date getTransactionDate();

    RemoteCryptogramType getCryptogramType();

    @Nullable
    Integer getCountryCode();

    int getOptionalUnpredictableNumber();
}
