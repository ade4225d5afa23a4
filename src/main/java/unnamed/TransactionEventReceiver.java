/*
 * Turns transaction callbacks into MeaTransactionResponse events sent through MainActivity, one
 * per callback, with codes 2000 submitted, 2001 failed, 2002 started and 2003 authentication
 * required. Each event carries the transaction id as cardId, and all but the started event also
 * carry the amount.
 */
package unnamed;

import android.content.Context;

import com.sybetra.mtp.MeaContactlessTransactionData;
import com.sybetra.mtp.MeaError;
import com.sybetra.mtp.MeaTransactionReceiver;

import za.co.elrora.spot.qa.MainActivity;

public final class TransactionEventReceiver extends MeaTransactionReceiver {
    @Override // com.sybetra.mtp.MeaTransactionReceiver
    public final void handleOnAuthenticationRequiredIntent(Context context, String transactionId, MeaContactlessTransactionData transactionData) {
        // Null data or a null amount gives 0.0. The int cast below drops the fraction, so 49.99
        // becomes 49, and values beyond int range clamp to its limits.
        double quickPayAmount = transactionData != null && transactionData.getAmount() != null ? transactionData.getAmount().doubleValue() : 0.0d;
        MeaEvent meaEvent = new MeaEvent("MeaTransactionResponse");
        meaEvent.message = "Remote transaction authentication required";
        meaEvent.eventCode = 2003;
        meaEvent.amount = (int) quickPayAmount;
        meaEvent.cardId = transactionId;
        MainActivity.sendMeaEvent(meaEvent);
    }

    @Override // com.sybetra.mtp.MeaTransactionReceiver
    public final void handleOnTransactionFailureIntent(Context context, String transactionId, MeaError meaError, MeaContactlessTransactionData transactionData) {
        double quickPayAmount = transactionData != null && transactionData.getAmount() != null ? transactionData.getAmount().doubleValue() : 0.0d;
        MeaEvent meaEvent = new MeaEvent("MeaTransactionResponse");
        meaEvent.message = "Remote transaction failed";
        meaEvent.eventCode = 2001;
        // meaError is read without a null check, so this handler needs a non-null error.
        meaEvent.errorCode = meaError.getCode();
        meaEvent.amount = (int) quickPayAmount;
        meaEvent.cardId = transactionId;
        MainActivity.sendMeaEvent(meaEvent);
    }

    @Override // com.sybetra.mtp.MeaTransactionReceiver
    public final void handleOnTransactionStartedIntent(Context context, String transactionId) {
        // The started event sets no amount or error code; only message, code and id are filled.
        MeaEvent meaEvent = new MeaEvent("MeaTransactionResponse");
        meaEvent.message = "Remote transaction started";
        meaEvent.eventCode = 2002;
        meaEvent.cardId = transactionId;
        MainActivity.sendMeaEvent(meaEvent);
    }

    @Override // com.sybetra.mtp.MeaTransactionReceiver
    public final void handleOnTransactionSubmittedIntent(Context context, String transactionId, MeaContactlessTransactionData transactionData) {
        // Only the submitted handler prepares the context before building its event.
        ContextHelper.prepare(context);
        double quickPayAmount = transactionData != null && transactionData.getAmount() != null ? transactionData.getAmount().doubleValue() : 0.0d;
        // The message falls back to Transaction Submitted when there is no data or no merchant and
        // location text.
        String quickPayMerchantLocation = (transactionData == null || transactionData.getMerchantAndLocation() == null) ? "Transaction Submitted" : transactionData.getMerchantAndLocation();
        MeaEvent meaEvent = new MeaEvent("MeaTransactionResponse");
        meaEvent.message = quickPayMerchantLocation;
        meaEvent.eventCode = 2000;
        meaEvent.amount = (int) quickPayAmount;
        meaEvent.cardId = transactionId;
        MainActivity.sendMeaEvent(meaEvent);
    }
}
