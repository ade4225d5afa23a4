package com.sybetra.mtp;

/**
 * Encryption of the local data store's records, and the device fingerprint.
 */
interface CryptoCipher
{
    ByteData encrypt(ByteData plaintext) throws MeaCryptoException;

    ByteData decrypt(ByteData ciphertext) throws MeaCryptoException;

    String generateDeviceFingerprint() throws MeaCryptoException;
}
