package com.sylatix.mchipengine.walletinterface.walletcommonenumeration;

/**
 * Form of the remote payment cryptogram data.
 */
public enum CryptogramDataType {
    UCAF,
    DE55
}
