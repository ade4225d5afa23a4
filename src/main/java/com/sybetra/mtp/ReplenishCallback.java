package com.sybetra.mtp;

/**
 * Outcome of one card's credential replenishment: the card and how many transactions it now has,
 * or the error.
 */
interface ReplenishCallback
{
    void onSuccess(String tokenUniqueReference, int transactionsLeft);

    void onError(MeaError error);
}
