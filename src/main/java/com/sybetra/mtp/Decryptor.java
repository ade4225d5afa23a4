package com.sybetra.mtp;

/**
 * Decryption and checksums of the legacy database's values.
 */
interface Decryptor
{
    byte[] decrypt(ByteArrayValue encrypted) throws MeaCryptoException;

    byte[] computeMac(byte[] data) throws MeaCryptoException;
}
