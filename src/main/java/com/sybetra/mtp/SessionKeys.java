/*
 * Stores an encryption key, a MAC key and a check value, all set together by setKeys, which
 * accepts nulls.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;

interface SessionKeys
{


    void setKeys(@Nullable byte[] encKey, @Nullable byte[] macKey, @Nullable byte[] kcv) throws MeaCryptoException;


    byte[] getEncryptionKey();


    byte[] getMacKey();


    byte[] getChecksum();
}
