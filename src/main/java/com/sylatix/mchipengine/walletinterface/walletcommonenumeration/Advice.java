package com.sylatix.mchipengine.walletinterface.walletcommonenumeration;

/**
 * Advice of the card assessment, and the wallet's final decision.
 */
public enum Advice {
    DECLINE,
    TRY_AGAIN,
    PROCEED
}
