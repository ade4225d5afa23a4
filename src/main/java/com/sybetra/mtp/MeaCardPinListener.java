/*
 * Receives PIN set, change and reset results for a card, each marked for the UI thread. It has no
 * generic onFailure: set and change failures bring their own MeaError, and reset only reports
 * completion.
 */
package com.sybetra.mtp;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

public interface MeaCardPinListener {

    @UiThread
    void onCardPinChangeFailed(@NonNull final MeaCard card, @NonNull final MeaError error);

    @UiThread
    void onCardPinChangeSuccess(@NonNull final MeaCard card);

    @UiThread
    void onCardPinResetCompleted(@NonNull final MeaCard card);

    @UiThread
    void onCardPinSetFailed(@NonNull final MeaCard card, @NonNull final MeaError error);

    @UiThread
    void onCardPinSetSuccess(@NonNull final MeaCard card);
}
