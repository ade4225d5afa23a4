/*
 * Read-only, Serializable view of a contactless transaction. Amount, currency, date, display text
 * and merchant may be null, while the transaction id hex string and the type are not marked
 * @Nullable.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.Currency;
import java.util.Date;

public interface MeaContactlessTransactionData extends Serializable {

    @Nullable
    Double getAmount();

    @Nullable
    Currency getCurrency();

    @Nullable
    Date getDate();

    @Nullable
    String getDisplayableAmountAndCurrency();

    @Nullable
    String getMerchantAndLocation();

    String getTransactionIdHexString();

    MeaRichTransactionType getTransactionType();
}
