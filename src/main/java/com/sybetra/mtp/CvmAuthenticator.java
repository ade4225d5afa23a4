/*
 * Declares what a cardholder verification component offers: availability and support checks for
 * given transaction parameters, method selection, starting, feeding input, verifying, cancelling
 * and resetting, plus access to its cipher, context and verification result.
 */
package com.sybetra.mtp;

import android.app.FragmentManager;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import javax.crypto.Cipher;

interface CvmAuthenticator
{
    void authenticate(FragmentManager fragmentManager, @Nullable MeaListener listener);

    /**
     * Annotated for API level P and up, so callers on older devices must check the version before
     * calling it.
     */
    @RequiresApi (api = Build.VERSION_CODES.P)
    void authenticateWithBiometric(Context context, @Nullable MeaListener listener);

    @NonNull
    BaseTransactionHandler getVerificationResult();

    boolean isAvailable();

    boolean isSupported(@NonNull TransactionParameters parameters);

    @Nullable
    CvmMethod selectMethod(@Nullable MeaCoreListener core);

    void reset();

    Context getContext();

    void setCipher(@Nullable Cipher cipher);

    void verify(String cardId, String mobileCardData) throws MeaCryptoException;

    void start(String cardId, @NonNull TransactionParameters parameters);

    void setInput(String input) throws MeaCryptoException;

    void cancel();

    Cipher getCipher();

    void setCvmType(@NonNull CdCvmType cdCvmType);
}
