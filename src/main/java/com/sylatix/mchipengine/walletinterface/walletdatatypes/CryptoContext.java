package com.sylatix.mchipengine.walletinterface.walletdatatypes;

/**
 * The credentials bound by McbpCrypto2D.setContext: the ATC (2 bytes, tag 9F36) and the
 * protected ICC dynamic number (tag 9F4C).
 */
public interface CryptoContext {
    byte[] getAtc();

    byte[] getProtectedIdn();
}
