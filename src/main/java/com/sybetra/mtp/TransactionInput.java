/*
 * Read-only view of a finished transaction: raw id bytes, non-null parameters, outcome and
 * merchant data, as read by ContactlessTransactionData.
 */
package com.sybetra.mtp;

import androidx.annotation.NonNull;

interface TransactionInput {

    byte[] getTransactionId();

    @NonNull
    TransactionParameters getTransactionData();

    MeaTransactionOutcome getOutcome();

    AdviceContext getMerchantData();
}
