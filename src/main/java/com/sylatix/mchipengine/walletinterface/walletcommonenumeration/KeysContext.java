package com.sylatix.mchipengine.walletinterface.walletcommonenumeration;

/**
 * Whether the transaction may use the real credentials (VALID_CONTEXT) or only the default ones.
 */
public enum KeysContext {
    VALID_CONTEXT,
    INVALID_CONTEXT
}
