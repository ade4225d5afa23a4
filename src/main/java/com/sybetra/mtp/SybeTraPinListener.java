package com.sybetra.mtp;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

/**
 * Interface definition for wallet PIN callbacks
 */
public interface SybeTraPinListener {

    /**
     * Called when wallet PIN is set
     */
    @UiThread
    void onWalletPinSetSuccess();

    /**
     * Called when failure occurred during setting a wallet PIN
     *
     * @param error error object describing error
     */
    @UiThread
    void onWalletPinSetFailed(@NonNull MeaError error);

    /**
     * Called when wallet PIN is changed
     */
    @UiThread
    void onWalletPinChangeSuccess();

    /**
     * Called when failure occurred while changing  a wallet PIN
     *
     * @param error object describing error
     */
    @UiThread
    void onWalletPinChangeFailed(@NonNull MeaError error);

    /**
     * Called when wallet PIN is reset
     */
    @UiThread
    void onWalletPinResetSuccess();
}
