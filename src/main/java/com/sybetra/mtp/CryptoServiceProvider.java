/*
 * Hands out the native crypto service behind five narrower interface types, so each caller gets
 * only the operations it needs. Every getter returns CryptoServiceNativeImpl.getInstance(context),
 * which must therefore implement all five interfaces, and each getter passes on
 * MeaCryptoException.
 */
package com.sybetra.mtp;

import android.content.Context;

import androidx.annotation.NonNull;

final class CryptoServiceProvider {

    @NonNull
    public static Decryptor getCryptoKeys(Context context) throws MeaCryptoException {
        return CryptoServiceNativeImpl.getInstance(context);
    }

    @NonNull
    public static CryptoCipher getCryptoOperations(Context context) throws MeaCryptoException {
        return CryptoServiceNativeImpl.getInstance(context);
    }

    @NonNull
    public static CryptoService getCryptoStore(Context context) throws MeaCryptoException {
        return CryptoServiceNativeImpl.getInstance(context);
    }

    @NonNull
    public static TransactionCrypto getTransactionCrypto(Context context) throws MeaCryptoException {
        return CryptoServiceNativeImpl.getInstance(context);
    }

    @NonNull
    public static CryptoOperations getSecureCryptoKeys(Context context) throws MeaCryptoException {
        return CryptoServiceNativeImpl.getInstance(context);
    }
}
