/*
 * Follows a card's contactless payment through callbacks marked for the UI thread. These cover
 * start, required authentication, submission and failure. Every callback gets the card, and every
 * one except onContactlessPaymentStarted also gets the transaction data;
 * onContactlessPaymentFailure adds a MeaError.
 */
package com.sybetra.mtp;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

public interface MeaContactlessTransactionListener {

    @UiThread
    void onAuthenticationRequired(@NonNull final MeaCard card, @NonNull final MeaContactlessTransactionData transactionData);

    @UiThread
    void onContactlessPaymentFailure(@NonNull final MeaCard card, @NonNull final MeaError error, @NonNull final MeaContactlessTransactionData transactionData);

    @UiThread
    void onContactlessPaymentStarted(@NonNull final MeaCard card);

    @UiThread
    void onContactlessPaymentSubmitted(@NonNull final MeaCard card, @NonNull final MeaContactlessTransactionData transactionData);
}
