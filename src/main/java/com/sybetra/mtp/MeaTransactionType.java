package com.sybetra.mtp;

/**
 * Kind of a transaction reported by a transaction push.
 */
public enum MeaTransactionType
{
    PURCHASE,
    REFUND,
    PAYMENT,
    ATM_WITHDRAWAL,
    CASH_DISBURSEMENT,
    ATM_DEPOSIT,
    ATM_TRANSFER
}
