/*
 * onPinSet receives the card and is marked for the UI thread; failures arrive through the
 * inherited onFailure.
 */
package com.sybetra.mtp;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

public interface MeaCardPinAuthenticationListener extends MeaCoreListener<MeaError> {

    @UiThread
    void onPinSet(@NonNull final MeaCard card);
}
