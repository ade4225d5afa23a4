package com.sybetra.mtp;

import androidx.annotation.Nullable;

import javax.crypto.Cipher;

/**
 * What the fingerprint dialog reports back to the wallet session that showed it.
 */
interface CardholderAuthenticator
{
    void confirmAuthentication();

    void setCipher(@Nullable Cipher cipher);

    void switchToAlternativeAuthentication();
}
