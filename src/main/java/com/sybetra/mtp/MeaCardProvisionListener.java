/*
 * Reports the result of provisioning a card, on the UI thread: completion with the card, or
 * failure with the card and a MeaError.
 */
package com.sybetra.mtp;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

public interface MeaCardProvisionListener {

    @UiThread
    void onCardProvisionCompleted(@NonNull final MeaCard card);

    @UiThread
    void onCardProvisionFailure(@NonNull final MeaCard card, @NonNull MeaError error);
}
