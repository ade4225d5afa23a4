/*
 * Turns each outcome of the remote-transaction listener into one MeaEvent sent through
 * MainActivity and one reply on the method channel. The caller's MeaEvent object is filled in
 * place. Each branch sets its message and eventCode, and sends the event before answering Dart.
 * Only completion replies with success.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.sybetra.mtp.MeaCard;
import com.sybetra.mtp.MeaError;
import com.sybetra.mtp.MeaRemotePaymentData;
import com.sybetra.mtp.MeaRemoteTransactionListener;
import com.sybetra.mtp.MeaRemoteTransactionOutcome;

import io.flutter.plugin.common.MethodChannel;

import za.co.elrora.spot.qa.MainActivity;

/**
 * Answers testRemoteTransaction and sends its outcome to Dart as the given MeaTransactionResponse
 * event: 2000 completed (answered with the outcome's JSON: PAN, expiry, cryptogram data), 2001 failed
 * (with the error code), 2003 authentication required.
 */
public final class RemoteTransactionCallback implements MeaRemoteTransactionListener {
    /**
     * Mutated by each callback, so any fields the caller set beforehand travel with the event.
     */
    public final MeaEvent meaEvent;
    public final MethodChannel.Result result;

    public RemoteTransactionCallback(MeaEvent meaEvent, MethodChannel.Result result) {
        this.meaEvent = meaEvent;
        this.result = result;
    }

    @Override
    public void onAuthenticationRequired(@NonNull MeaCard meaCard, @NonNull MeaRemotePaymentData meaRemotePaymentData) {
        meaEvent.message = "Remote transaction failed";
        meaEvent.eventCode = 2003;
        // Authentication-required is the only branch that puts the amount in the event, cast to
        // int.
        meaEvent.amount = (int) meaRemotePaymentData.getTransactionAmount();
        MainActivity.sendMeaEvent(meaEvent);
        // The error reply uses "2003", the same number as the event code.
        result.error("2003", "Authentication required", null);
    }

    @Override
    public void onRemoteCompleted(@NonNull MeaCard meaCard, @NonNull MeaRemoteTransactionOutcome meaRemoteTransactionOutcome) {
        meaEvent.message = "Remote transaction completed";
        meaEvent.eventCode = 2000;
        MainActivity.sendMeaEvent(meaEvent);
        // The outcome goes back as JSON text, not as a map.
        result.success(meaRemoteTransactionOutcome.toJsonString());
    }

    @Override
    public void onRemoteFailed(@NonNull MeaCard meaCard, @NonNull MeaError meaError) {
        meaEvent.message = "Remote transaction failed";
        meaEvent.eventCode = 2001;
        // The error code goes into the event and, as text, into the error reply.
        meaEvent.errorCode = meaError.getCode();
        MainActivity.sendMeaEvent(meaEvent);
        result.error(String.valueOf(meaError.getCode()), meaError.getMessage(), null);
    }
}
