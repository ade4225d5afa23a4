/*
 * Turns each digitized card state change into a MeaEvent and hands it to
 * MainActivity.sendMeaEvent. Besides the state name and fixed code, the event carries the id of
 * the card that changed.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.sybetra.mtp.MeaCard;
import com.sybetra.mtp.MeaCardState;
import com.sybetra.mtp.MeaDigitizedCardStateChangeListener;

import za.co.elrora.spot.qa.MainActivity;

/**
 * Sends each card state change to Dart as "MeaCardStateUpdate" (code 3000, the state's name).
 */
public final class CardStateListener implements MeaDigitizedCardStateChangeListener {
    @Override
    public void onStateChanged(@NonNull MeaCard meaCard, @NonNull MeaCardState meaCardState) {
        MeaEvent meaEvent = new MeaEvent("MeaCardStateUpdate");
        meaEvent.message = meaCardState.name();
        meaEvent.eventCode = 3000;
        // The id lets the receiver tell which card changed state.
        meaEvent.cardId = meaCard.getId();
        MainActivity.sendMeaEvent(meaEvent);
    }
}
