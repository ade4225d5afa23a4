/*
 * Callback contract for a payment flow. It has hooks for success with its TransactionInput,
 * failure with an exception, coded errors with an optional exception and message, advice results,
 * completion and plain messages.
 */
package com.sybetra.mtp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

interface PaymentCallback {
    void onSuccess(CardOperations cardOperations, @NonNull TransactionInput transactionInput);
    void onFailure(CardOperations cardOperations, Exception exception);
    void onResult(AdviceSource adviceSource);
    void onError(final CardOperations cardOperations,
                 final int errorCode,
                 final @Nullable Exception exception,
                 final @Nullable String errorMessage);
    void onComplete();
    void onMessage(String message);

}
