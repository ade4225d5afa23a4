package com.sybetra.mtp;

/**
 * Kind of a contactless transaction as the terminal describes it.
 */
public enum MeaRichTransactionType
{
    PURCHASE,
    REFUND,
    CASH,
    TRANSIT
}
