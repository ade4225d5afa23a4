/*
 * Besides the inherited onFailure, it tells the app which verification is needed: wallet PIN, card
 * PIN for a given card, fingerprint or device unlock.
 */
package com.sybetra.mtp;

import androidx.annotation.NonNull;

public interface MeaAuthenticationListener extends MeaCoreListener<MeaError> {

    void onWalletPinRequired();

    void onCardPinRequired(@NonNull final MeaCard card);

    void onFingerprintRequired();

    void onDeviceUnlockRequired();
}
