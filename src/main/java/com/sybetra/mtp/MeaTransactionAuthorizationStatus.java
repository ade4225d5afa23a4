package com.sybetra.mtp;

/**
 * Authorization status of a transaction reported by a transaction push.
 */
public enum MeaTransactionAuthorizationStatus
{
    AUTHORIZED,
    DECLINED,
    CLEARED,
    REVERSED
}
