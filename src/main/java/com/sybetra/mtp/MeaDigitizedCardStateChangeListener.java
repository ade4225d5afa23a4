/*
 * Tells the app on the UI thread when a card's state changes, passing the card and its new
 * MeaCardState.
 */
package com.sybetra.mtp;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

public interface MeaDigitizedCardStateChangeListener {

    @UiThread
    void onStateChanged(@NonNull final MeaCard card, @NonNull final MeaCardState state);
}
