package com.sybetra.mtp;

/**
 * Key operations used during registration. Every method may throw MeaCryptoException.
 */
interface CryptoOperations {
    String getKeyId() throws MeaCryptoException;

    ByteData generateKey() throws MeaCryptoException;

    ByteData deriveKey(ByteData privateKey, ByteData publicKey) throws MeaCryptoException;

    ByteData wrapKey(ByteData kek, ByteData keyToEncrypt, ByteData cipherAlg) throws MeaCryptoException;

    ByteData decrypt(ByteData dek, ByteData dataToEncrypt, ByteData cipherAlg, ByteData padding) throws MeaCryptoException;

    ByteData encrypt(ByteData dek, ByteData dataToEncrypt, ByteData cipherAlg, ByteData key, int i) throws MeaCryptoException;

    boolean verifyKey(ByteData keyToVerify, int generatedTime) throws MeaCryptoException;

    /**
     * RegisterCommand passes a transport key first, stores the returned set, and then clears it.
     */
    KeySet transformKeySet(ByteData kek, KeySet keys) throws MeaCryptoException;

    WalletKeys transformWalletKeys(ByteData keySet, WalletKeys keys) throws MeaCryptoException;
}
