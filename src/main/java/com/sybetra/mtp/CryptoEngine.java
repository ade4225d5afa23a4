package com.sybetra.mtp;

/**
 * Key operations used during registration. Every method may throw MeaCryptoException.
 */
interface CryptoEngine {
    String getName() throws MeaCryptoException;

    CryptoKey getPublicKey() throws MeaCryptoException;

    CryptoKey deriveKey(CryptoKey privateKey, CryptoKey publicKey) throws MeaCryptoException;

    CryptoKey wrapKey(CryptoKey kek, CryptoKey keyToEncrypt, CryptoKey cipherAlg) throws MeaCryptoException;

    CryptoKey encryptBlock(CryptoKey dek, CryptoKey dataToEncrypt, CryptoKey cipherAlg, CryptoKey padding) throws MeaCryptoException;

    CryptoKey encryptData(CryptoKey dek, CryptoKey dataToEncrypt, CryptoKey cipherAlg, CryptoKey key, int i) throws MeaCryptoException;

    boolean verifyKey(CryptoKey keyToVerify, int generatedTime) throws MeaCryptoException;

    /**
     * RegisterCommand passes a transport key first, stores the returned set, and then clears it.
     */
    KeySet transformKeySet(CryptoKey kek, KeySet keys) throws MeaCryptoException;

    WalletKeys transformWalletKeys(CryptoKey keySet, WalletKeys keys) throws MeaCryptoException;
}
