/*
 * UI-thread callbacks for a remote transaction on a card: authentication is needed for the given
 * payment data, the transaction completed with an outcome, or it failed with an error.
 */
package com.sybetra.mtp;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

public interface MeaRemoteTransactionListener
{
    @UiThread
    void onAuthenticationRequired(@NonNull final MeaCard card, @NonNull final MeaRemotePaymentData paymentData);

    @UiThread
    void onRemoteCompleted(@NonNull final MeaCard card, @NonNull final MeaRemoteTransactionOutcome transactionOutcome);

    @UiThread
    void onRemoteFailed(@NonNull final MeaCard card, @NonNull final MeaError error);
}
