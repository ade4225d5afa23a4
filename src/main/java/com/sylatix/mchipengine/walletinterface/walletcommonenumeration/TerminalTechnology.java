package com.sylatix.mchipengine.walletinterface.walletcommonenumeration;

/**
 * Technology a transaction was made with. The wallet maps it by constant name.
 */
public enum TerminalTechnology {
    CONTACTLESS_EMV,
    CONTACTLESS_MAGSTRIPE,
    DSRP_EMV,
    DSRP_UCAF
}
