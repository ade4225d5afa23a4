/*
 * Completing digitization ends in one of three ways: success with the card, a request for more
 * authentication for that card, or the inherited onFailure.
 */
package com.sybetra.mtp;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

public interface MeaCompleteDigitizationListener extends MeaCoreListener<MeaError> {

    @UiThread
    void onRequireAdditionalAuthentication(@NonNull final MeaCard card);

    @UiThread
    void onSuccess(@NonNull final MeaCard card);
}
