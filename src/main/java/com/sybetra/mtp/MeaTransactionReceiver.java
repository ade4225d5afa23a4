/*
 * Dispatches transaction broadcasts to four abstract handlers that a subclass implements, choosing
 * the handler by the intent action. Every intent supplies the card id from card_id and optional
 * contactless data from contactless_transaction_data. The failure action also turns error_code and
 * error_message into an SdkError tied to that card id. An intent with no action is logged with
 * code 501 and dropped, and an unknown action is ignored.
 */
package com.sybetra.mtp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class MeaTransactionReceiver extends BroadcastReceiver {

    private static final String logTag = MeaTransactionReceiver.class.getSimpleName();

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Switching on a null String throws NullPointerException, so a missing action must be
        // caught before the switch.
        if (intent.getAction() == null) {
            MtpLogger.logWithCode(logTag, 501, "Received intent with null action.");
            return;
        }
        // getStringExtra gives null when card_id is missing; only the failure handler declares its
        // card id nullable.
        final String cardId = intent.getStringExtra("card_id");

        // A missing extra gives null, which every handler accepts; a present extra is expected to
        // be a MeaContactlessTransactionData, or the cast throws.
        MeaContactlessTransactionData transactionData = (MeaContactlessTransactionData)intent.getSerializableExtra("contactless_transaction_data");
        if (transactionData != null) {
            transactionData.toString();
        }
        switch (intent.getAction()) {
            case "com.sybetra.mtp.intent.ON_TRANSACTION_STARTED_MESSAGE":
                handleOnTransactionStartedIntent(context, cardId);
                break;
            case "com.sybetra.mtp.intent.ON_TRANSACTION_SUBMITTED_MESSAGE":
                handleOnTransactionSubmittedIntent(context, cardId, transactionData);
                break;
            case "com.sybetra.mtp.intent.ON_AUTHENTICATION_REQUIRED_MESSAGE":
                handleOnAuthenticationRequiredIntent(context, cardId, transactionData);
                break;
            case "com.sybetra.mtp.intent.ON_TRANSACTION_FAILURE_MESSAGE":
                // Without error_code the failure falls back to 501. For example, an intent
                // carrying only error_message yields SdkError(501, message).
                int errorCode = intent.getIntExtra("error_code", 501);
                String errorMessage = intent.getStringExtra("error_message");

                MeaError error = new SdkError(errorCode, errorMessage).setCardId(cardId);

                handleOnTransactionFailureIntent(context, cardId, error, transactionData);
                break;
        }
    }

    public abstract void handleOnTransactionStartedIntent(@NonNull Context context, @NonNull String cardId);

    public abstract void handleOnTransactionSubmittedIntent(@NonNull Context context, @NonNull String cardId, @Nullable MeaContactlessTransactionData transactionData);

    public abstract void handleOnAuthenticationRequiredIntent(@NonNull Context context, @NonNull String cardId, @Nullable MeaContactlessTransactionData transactionData);

    public abstract void handleOnTransactionFailureIntent(@NonNull Context context,
                                                          @Nullable String cardId,
                                                          @NonNull MeaError error,
                                                          @Nullable MeaContactlessTransactionData transactionData);
}
