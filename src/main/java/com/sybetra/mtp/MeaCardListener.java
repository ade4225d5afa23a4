/*
 * onSuccess receives the affected card, and failures arrive through the inherited onFailure with a
 * MeaError.
 */
package com.sybetra.mtp;

import androidx.annotation.NonNull;

public interface MeaCardListener extends MeaCoreListener<MeaError> {

    void onSuccess(@NonNull final MeaCard card);
}
