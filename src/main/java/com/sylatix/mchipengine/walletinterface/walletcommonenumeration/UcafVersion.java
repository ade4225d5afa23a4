package com.sylatix.mchipengine.walletinterface.walletcommonenumeration;

/**
 * UCAF format version.
 */
public enum UcafVersion {
    V0,
    V0_PLUS
}
