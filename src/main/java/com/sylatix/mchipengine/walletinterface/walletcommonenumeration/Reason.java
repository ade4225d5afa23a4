package com.sylatix.mchipengine.walletinterface.walletcommonenumeration;

/**
 * Why the card assessment did not give PROCEED. The wallet maps it by constant name.
 */
public enum Reason {
    CONTEXT_NOT_MATCHING,
    CREDENTIALS_NOT_ACCESSIBLE_WITHOUT_CDCVM,
    CREDENTIALS_NOT_AVAILABLE,
    INSUFFICIENT_CDCVM,
    INSUFFICIENT_POI_AUTHENTICATION,
    MISSING_CDCVM,
    MISSING_CONSENT,
    TRANSACTION_CONDITIONS_NOT_ALLOWED,
    UNSUPPORTED_TRANSIT
}
