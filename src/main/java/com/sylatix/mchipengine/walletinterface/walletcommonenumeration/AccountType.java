package com.sylatix.mchipengine.walletinterface.walletcommonenumeration;

/**
 * Account type of the card.
 */
public enum AccountType {
    CREDIT,
    DEBIT,
    UNKNOWN
}
