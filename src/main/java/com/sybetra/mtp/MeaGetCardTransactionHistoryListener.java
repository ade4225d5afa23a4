package com.sybetra.mtp;

import androidx.annotation.NonNull;

/**
 * Receives a card's transaction history from the wallet service.
 */
public interface MeaGetCardTransactionHistoryListener extends MeaCoreListener<MeaError>
{
    void onSuccess(@NonNull java.util.List<MeaTransactionDetails> transactions);
}
