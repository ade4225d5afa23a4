package com.sylatix.mchipengine.walletinterface.walletcommonenumeration;

/**
 * Product type of the card.
 */
public enum ProductType {
    CREDIT,
    DEBIT,
    COMMERCIAL,
    PREPAID,
    UNKNOWN
}
