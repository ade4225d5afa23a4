package com.sylatix.mchipengine.walletinterface.walletcommonenumeration;

/**
 * How the card verifies the cardholder.
 */
public enum CvmModel {
    CDCVM_ALWAYS,
    FLEXIBLE_CDCVM,
    CARD_LIKE
}
