/*
 * Reports completed authentication with the card through onSuccess on the UI thread; failures use
 * the inherited onFailure.
 */
package com.sybetra.mtp;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

public interface MeaCompleteAuthenticationListener extends MeaCoreListener<MeaError> {

    @UiThread
    void onSuccess(@NonNull final MeaCard card);
}
