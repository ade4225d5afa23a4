package com.sybetra.mtp;

import androidx.annotation.Nullable;

/**
 * Hashing, MAC and key operations used to build transaction cryptograms, and each of them may fail
 * with MeaCryptoException.
 */
interface TransactionCrypto {
    byte[] sha1(byte[] in) throws MeaCryptoException;

    byte[] sha256(byte[] in) throws MeaCryptoException;

    byte[] computeMac(byte[] macKey, byte[] data) throws MeaCryptoException;

    byte[] computeMac(byte[] macKey, byte[] data, byte[] extra, byte[] IV, ByteArrayPayload privateKey) throws MeaCryptoException;

    byte[] computeMac(byte[] macKey, byte[] data, byte[] extra, byte[] IV) throws MeaCryptoException;

    ByteArrayPayload deriveKey(CardKind cardKind, ByteArrayPayload encryptedDeviceSKDerivationData) throws MeaCryptoException;

    /**
     * A null counter payload is accepted here.
     */
    int computeCounter(@Nullable ByteArrayPayload encryptedDeviceSKTransactionCounter) throws MeaCryptoException;

    ByteArrayPayload wrap(byte[] key);

    /**
     * Takes the UMD derivation key, while the WithKey variant below takes an already derived key.
     */
    TransactionCryptograms generateCryptograms(byte[] truncatedDigest, ByteArrayPayload umdDerivationKey, ByteArrayPayload encryptedDeviceSKTransactionCounter) throws MeaCryptoException;

    TransactionCryptograms generateCryptogramsWithKey(byte[] truncatedDigest, ByteArrayPayload derivedKey, ByteArrayPayload encryptedDeviceSKTransactionCounter) throws MeaCryptoException;

    /**
     * Holds the MD and UMD cryptograms of one transaction.
     */
    interface TransactionCryptograms {
        byte[] getMdCryptogram();

        byte[] getUmdCryptogram();
    }
}
