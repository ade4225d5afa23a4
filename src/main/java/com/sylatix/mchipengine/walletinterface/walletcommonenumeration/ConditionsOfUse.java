package com.sylatix.mchipengine.walletinterface.walletcommonenumeration;

/**
 * Whether the transaction takes place in the card's country.
 */
public enum ConditionsOfUse {
    DOMESTIC,
    INTERNATIONAL,
    NOT_APPLICABLE
}
