/*
 * Read-only view of one transaction's range, amount, type, currency code and unpredictable number;
 * only the range is marked non-null.
 */
package com.sybetra.mtp;

import androidx.annotation.NonNull;

interface TransactionParameters {

    @NonNull
    MeaTransactionRange getTransactionRange();

    byte[] getAmount();

    MeaRichTransactionType getTransactionType();

    byte[] getCurrencyCode();

    byte[] getUnpredictableNumber();
}
