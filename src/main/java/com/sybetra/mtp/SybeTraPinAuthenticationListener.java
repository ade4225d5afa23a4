package com.sybetra.mtp;

import androidx.annotation.UiThread;

/**
 * Wallet PIN authentication callbacks. Failures arrive through MeaCoreListener as a MeaError.
 */
public interface SybeTraPinAuthenticationListener extends MeaCoreListener<MeaError> {

    /**
     * Called when wallet PIN is set.
     */
    @UiThread
    void onPinSet();
}
