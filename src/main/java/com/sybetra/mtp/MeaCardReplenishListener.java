/*
 * Reports the result of replenishing a card's payment tokens, on the UI thread: the number of
 * tokens added, or a MeaError.
 */
package com.sybetra.mtp;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

public interface MeaCardReplenishListener {

    @UiThread
    void onReplenishCompleted(@NonNull final MeaCard card, final int numTokensReplenished);

    @UiThread
    void onReplenishFailed(@NonNull final MeaCard card, @NonNull MeaError error);
}
