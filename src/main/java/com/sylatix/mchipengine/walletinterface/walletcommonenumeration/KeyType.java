package com.sylatix.mchipengine.walletinterface.walletcommonenumeration;

/**
 * Key a cryptogram is computed with: the MD session key, the UMD session key, or none (random value).
 */
public enum KeyType {
    MD,
    UMD,
    RANDOM
}
