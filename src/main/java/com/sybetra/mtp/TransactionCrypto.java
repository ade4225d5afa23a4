/*
 * Crypto operations a transaction needs: SHA-1 and SHA-256 hashing, session MACs, cryptogram and
 * digest computation, session-key building per CardKind, and two ways to compute MD and UMD
 * cryptograms from a truncated digest. Every top-level method except parseBlockOrNull declares
 * MeaCryptoException.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;

interface TransactionCrypto {
    byte[] sha1(byte[] in) throws MeaCryptoException;

    byte[] sha256(byte[] in) throws MeaCryptoException;

    byte[] sessionMac(byte[] data, byte[] macKey) throws MeaCryptoException;

    byte[] computeCryptogramWithPayload(byte[] macKey, byte[] data, byte[] extra, byte[] IV, ByteArrayPayload privateKey) throws MeaCryptoException;

    byte[] computeDigest(byte[] macKey, byte[] data, byte[] extra, byte[] IV) throws MeaCryptoException;

    ByteArrayPayload buildSessionKeyFrom(CardKind cardKind, ByteArrayPayload encryptedDeviceSKDerivationData) throws MeaCryptoException;

    /**
     * The encrypted counter may be null here, unlike the counter taken by the cryptogram methods.
     */
    int readStatusFrom(@Nullable ByteArrayPayload encryptedDeviceSKTransactionCounter) throws MeaCryptoException;

    ByteArrayPayload parseBlockOrNull(byte[] key);

    /**
     * Takes the UMD derivation key, while deriveCryptograms below takes an already derived key.
     */
    TransactionCryptograms computeAuthCryptograms(byte[] truncatedDigest, ByteArrayPayload umdDerivationKey, ByteArrayPayload encryptedDeviceSKTransactionCounter) throws MeaCryptoException;

    TransactionCryptograms deriveCryptograms(byte[] truncatedDigest, ByteArrayPayload derivedKey, ByteArrayPayload encryptedDeviceSKTransactionCounter) throws MeaCryptoException;

    /**
     * Result pair returned by both cryptogram methods, holding the MD cryptogram and the UMD
     * cryptogram.
     */
    interface TransactionCryptograms {
        byte[] getMdCryptogram();

        byte[] getUmdCryptogram();
    }
}
