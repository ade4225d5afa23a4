package com.sylatix.mchipengine.walletinterface.walletcommonenumeration;

/**
 * Which set of transaction credentials a transaction uses. The wallet maps it by constant name.
 */
public enum CredentialsScope {
    CONTACTLESS,
    DSRP,
    QRC
}
