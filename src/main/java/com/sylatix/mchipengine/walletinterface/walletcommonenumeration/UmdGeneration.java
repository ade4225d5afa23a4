package com.sylatix.mchipengine.walletinterface.walletcommonenumeration;

/**
 * When the UMD cryptogram is computed with the real UMD key.
 */
public enum UmdGeneration {
    ALWAYS_GENERATE_VALID_UMD,
    ALWAYS_GENERATE_RANDOM_UMD,
    GENERATE_VALID_UMD_ON_CDCVM
}
