package com.sylatix.mchipengine.walletinterface.walletcommonenumeration;

/**
 * Value range of a transaction. The wallet maps it by constant name.
 */
public enum TransactionRange {
    LOW_VALUE,
    HIGH_VALUE,
    UNKNOWN
}
