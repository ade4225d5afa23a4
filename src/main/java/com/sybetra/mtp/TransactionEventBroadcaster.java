/*
 * Receives payment session callbacks and reports each outcome in two ways. It calls the
 * contactless listener registered for the card, posted to the main thread, and sends a local
 * broadcast intent carrying the card id, any error code and message, and the transaction data. The
 * advice source arrives through onResult, which NetworkTransactionFactory calls before creating
 * the session; onSuccess reads it to decide what a wallet-action or card-decline outcome means.
 * The transaction handler is taken from the CVM authenticator once, at construction, and is told
 * about outcomes and aborts. onSuccess and onError are synchronized, while onResult, onFailure and
 * onMessage are not.
 */
package com.sybetra.mtp;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

class TransactionEventBroadcaster implements PaymentCallback {

    private static final String TAG = "b7";

    /**
     * Fetched once in the constructor, and every use checks it for null.
     */
    private final BaseTransactionHandler transactionHandler;
    private final CvmAuthenticator cvmAuthenticator;
    private final Context context;
    /**
     * Set by onResult and read by onSuccess; while it is still null, onSuccess reports failure
     * 1105 for any non-null outcome.
     */
    @Nullable private AdviceSource adviceSource;
    private final CardStore cardStore;

    public TransactionEventBroadcaster(Context context, CvmAuthenticator cvmAuthenticator, CardStore cardStore) {
        this.context = context;
        this.cvmAuthenticator = cvmAuthenticator;
        transactionHandler = cvmAuthenticator.getVerificationResult();
        this.cardStore = cardStore;
    }

    @Override
    public void onResult(final AdviceSource adviceSource) {
        this.adviceSource = adviceSource;
    }

    @Override
    public synchronized void onSuccess(final CardOperations session, @NonNull final TransactionInput transactionInput) {
        // A null session is only logged and clears the stored session; no listener call or
        // broadcast follows, because there is no card id to report.
        if (null == session) {
            MtpLogger.logWithCode(TAG, 501,
                    "Card is null receiving onContactlessPaymentCompleted() callback.");
            cardStore.clearSession();
            return;
        }

        final String cardId = session.getCardId();

        // The listener is looked up by card id on every callback; if none is registered, only the
        // broadcast is sent.
        final MeaContactlessTransactionListener transactionListener = CallbackRegistry.getInstance().getContactlessTransactionListener(cardId);
        final ContactlessTransactionData transactionData = new ContactlessTransactionData(session, transactionInput);

        final MeaTransactionOutcome outcome = transactionInput.getOutcome();

        // A missing outcome fails before the transaction handler is told anything.
        if (outcome == null) {
            handleTransactionFailure(cardId, 1105, "Transaction outcome is undefined.",
                    transactionData, transactionListener);
            return;
        }

        session.getCardId();

        // The handler receives every non-null outcome, including outcomes that end in failure
        // below and outcomes that arrive while the advice source is missing.
        if (null != transactionHandler) {
            transactionHandler.onOutcome(outcome);
        }

        if (adviceSource == null) {
            handleTransactionFailure(cardId, 1105, "Failed to get Wallet advice, " +
                    "wallet advice manager is null.", transactionData, transactionListener);
            return;
        }

        // The advice config may be null; only the wallet-action and card-decline branches read it,
        // and each of them handles null itself.
        final AdviceConfig adviceConfig = adviceSource.getConfig();

        switch (outcome) {
            case AUTHENTICATE_OFFLINE:
                notifyFailure(session.getCardId(), 1106, transactionData, transactionListener);
                break;

            case AUTHORIZE_ONLINE:
                // Online authorization clears the stored session first. The CVM authenticator
                // starts only when isCvmRequired and isEurTransaction both return true for the
                // transaction data, and the submitted notice follows in every case.
                cardStore.clearSession();

                if (LvtManager.isCvmRequired(session.evaluateCvm(PaymentContext.CONTACTLESS), transactionInput.getTransactionData()) &&
                        LvtManager.isEurTransaction(transactionInput.getTransactionData())) {
                    cvmAuthenticator.start(session.getCardId(), transactionInput.getTransactionData());
                }
                notifySubmitted(session.getCardId(), transactionData, transactionListener);
                break;

            case WALLET_ACTION_REQUIRED:

                if (adviceConfig == null) {
                    handleTransactionFailure(cardId, 1105, "Mea advice clarification is undefined.",
                            transactionData, transactionListener);
                    return;
                }

                // Cases are the advice's positions in its declaration order.
                switch (adviceConfig.ordinal()) {
                    // Positions 0, 3 and 6 all ask for authentication; position 1 fails with 1108
                    // and a message, and position 4 fails with 909 and no message. Any other
                    // position sends no listener call and no broadcast.
                    case 0:
                    case 3:
                    case 6:
                        notifyAuthenticationRequired(cardId, transactionData, transactionListener);
                        break;
                    case 1:
                        handleTransactionFailure(cardId, 1108, "Consent check failed.",
                                transactionData, transactionListener);
                        break;
                    case 4:
                        notifyFailure(session.getCardId(), 909, transactionData, transactionListener);
                        break;
                    default:
                        break;
                }
                break;

            case DECLINE_BY_TERMINAL:
                // A terminal decline of a refund is reported as submitted instead of as failure
                // 1107.
                if (transactionInput.getTransactionData().getTransactionType() == MeaRichTransactionType.REFUND) {
                    notifySubmitted(session.getCardId(), transactionData, transactionListener);
                    break;
                }

                notifyFailure(session.getCardId(), 1107, transactionData, transactionListener);
                break;

            case DECLINE_BY_CARD:
                // Without advice, a card decline fails with code 1108. With advice, each listed
                // reason maps to its own code, for example UNLOCK_DEVICE to 1109, and an unlisted
                // reason is not reported at all.
                if (adviceConfig == null) {
                    notifyFailure(session.getCardId(), 1108, transactionData, transactionListener);
                    break;
                }

                switch (adviceConfig) {
                    case CURRENCY_AMOUNT_LIMIT_EXCEEDED:
                        notifyFailure(session.getCardId(), 1110, transactionData, transactionListener);
                        break;
                    case UNLOCK_DEVICE:
                        notifyFailure(session.getCardId(), 1109, transactionData, transactionListener);
                        break;
                    case REFRESH_CREDENTIALS:
                        notifyFailure(session.getCardId(), 1005, transactionData, transactionListener);
                        break;
                    case CONTEXT_NOT_MATCHING:
                        notifyFailure(session.getCardId(), 1113, transactionData, transactionListener);
                        break;
                    case TRANSACTION_CONDITIONS_NOT_ALLOWED:
                        notifyFailure(session.getCardId(), 1114, transactionData, transactionListener);
                        break;
                    case UNSUPPORTED_TRANSIT:
                        notifyFailure(session.getCardId(), 1115, transactionData, transactionListener);
                        break;
                    case INSUFFICIENT_POI_AUTHENTICATION:
                        notifyFailure(session.getCardId(), 1116, transactionData, transactionListener);
                        break;
                    default:
                        break;
                }
                break;

            default:
                // Any outcome not handled above is reported the same way as a missing outcome,
                // with code 1105.
                handleTransactionFailure(cardId, 1105, "Transaction outcome is undefined.",
                        transactionData, transactionListener);
        }
    }

    private void broadcastStarted(final String cardId) {
        // Non-failure broadcasts pass -1 as the code and no message; sendBroadcast adds the error
        // extras only when isErrorCode accepts the code.
        sendBroadcast(context, "com.sybetra.mtp.intent.ON_TRANSACTION_STARTED_MESSAGE", cardId, -1, null, null);
    }

    @Override
    public void onFailure(final CardOperations session, final Exception failureException) {
        // Payment incidents are only logged; unlike onError, they reach neither the listener nor a
        // broadcast.
        if (null == session) {
            MtpLogger.logWithCode(TAG, 501,
                    "Card is null receiving onContactlessPaymentIncident() callback.");
            return;
        }

        MtpLogger.logThrowable(TAG, failureException, "onContactlessPaymentIncident(cardId = %s)", session.getCardId());
    }

    @Override
    public synchronized void onError(final CardOperations session, final int errorCode, final Exception exception, final String mstToken) {
        if (null == session) {
            MtpLogger.logWithCode(TAG, 501,
                    "Card is null receiving onContactlessPaymentAborted() callback.");
            return;
        }

        MtpLogger.logMessage(TAG, errorCode, exception, "onContactlessPaymentAborted(cardId = %s)", session.getCardId());

        // The handler's onFinish is skipped in one case only: code 1104 with an exception whose
        // message is exactly TERMINAL_INACTIVITY_TIMEOUT. Code 1104 with any other exception or
        // with none, or any other code, still finishes the handler.
        if ((1104 != errorCode) ||
                (exception == null) || !"TERMINAL_INACTIVITY_TIMEOUT".equals(exception.getMessage())) {
            if (null != transactionHandler) {
                transactionHandler.onFinish();
            }
        }

        final String cardId = session.getCardId();
        final MeaContactlessTransactionListener transactionListener = CallbackRegistry.getInstance().getContactlessTransactionListener(cardId);
        // Abort data is built from the token alone, and a null exception becomes an empty message.
        final ContactlessTransactionData transactionData = new ContactlessTransactionData(mstToken);
        final String exceptionMessage = exception != null ? exception.getMessage() : "";

        handleTransactionFailure(cardId, errorCode, exceptionMessage, transactionData, transactionListener);
    }

    @Override
    public void onMessage(final String cardId) {
        final MeaContactlessTransactionListener transactionListener = CallbackRegistry.getInstance().getContactlessTransactionListener(cardId);
        // Treated as the payment start for that card: the listener callback runs if one is
        // registered, and then the started broadcast is sent.
        notifyStarted(cardId, transactionListener);
    }

    @Override
    public void onComplete() {
    }

    private void notifyFailure(final String cardId, final int errorCode, @NonNull final MeaContactlessTransactionData transactionData,
                               @Nullable final MeaContactlessTransactionListener transactionListener) {
        // Failures reported through here carry an empty message, so only the code tells them
        // apart.
        handleTransactionFailure(cardId, errorCode, "", transactionData, transactionListener);
    }

    private void handleTransactionFailure(final String cardId, final int errorCode, final String errorMessage,
            @NonNull final MeaContactlessTransactionData transactionData, @Nullable final MeaContactlessTransactionListener transactionListener) {
        // Every failure path ends here, so each one is logged with the code's name, delivered to
        // the listener as an SdkError tagged with the card id, and broadcast with the same code
        // and message.
        MtpLogger.logWithCode(TAG, errorCode, "handleTransactionFailure(cardId = %s, errorCode = %s)", cardId, MeaErrorCode.getName(errorCode));

        if (transactionListener != null) {
            // Listener callbacks are posted to the main thread, so they may run after this method
            // and the broadcast have returned.
            MainThreadExecutor.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    transactionListener.onContactlessPaymentFailure(new CardImpl(cardId),
                            new SdkError(errorCode, errorMessage).setCardId(cardId), transactionData);
                }
            });
        }

        // The broadcast is sent whether or not a listener was registered.
        broadcastFailure(cardId, errorCode, errorMessage, transactionData);
    }

    private void notifyAuthenticationRequired(final String cardId, @NonNull final MeaContactlessTransactionData transactionData,
                                              @Nullable final MeaContactlessTransactionListener transactionListener) {
        if (transactionListener != null) {
            MainThreadExecutor.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    transactionListener.onAuthenticationRequired(new CardImpl(cardId), transactionData);
                }
            });
        }

        broadcastAuthenticationRequired(cardId, transactionData);
    }

    private void notifyStarted(final String cardId, @Nullable final MeaContactlessTransactionListener transactionListener) {
        if (transactionListener != null) {
            MainThreadExecutor.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    transactionListener.onContactlessPaymentStarted(new CardImpl(cardId));
                }
            });
        }

        broadcastStarted(cardId);
    }

    private void broadcastAuthenticationRequired(final String cardId, final MeaContactlessTransactionData transactionData) {
        sendBroadcast(context, "com.sybetra.mtp.intent.ON_AUTHENTICATION_REQUIRED_MESSAGE", cardId, -1, null, transactionData);
    }

    private void broadcastFailure(final String cardId, final int errorCode, final String errorMessage, final MeaContactlessTransactionData transactionData) {
        MeaErrorCode.getName(errorCode);
        sendBroadcast(context, "com.sybetra.mtp.intent.ON_TRANSACTION_FAILURE_MESSAGE", cardId, errorCode, errorMessage, transactionData);
    }

    private void notifySubmitted(final String cardId, @NonNull final MeaContactlessTransactionData transactionData,
                                 @Nullable final MeaContactlessTransactionListener transactionListener) {
        if (transactionListener != null) {
            MainThreadExecutor.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    transactionListener.onContactlessPaymentSubmitted(new CardImpl(cardId), transactionData);
                }
            });
        }
        broadcastSubmitted(cardId, transactionData);
    }

    private void broadcastSubmitted(final String cardId, final MeaContactlessTransactionData transactionData) {
        sendBroadcast(context, "com.sybetra.mtp.intent.ON_TRANSACTION_SUBMITTED_MESSAGE", cardId, -1, null, transactionData);
    }

    private void sendBroadcast(final Context context, final String broadcastReceiverAction, final String cardId, final int errorCode,
            @Nullable final String errorMessage, @Nullable final MeaContactlessTransactionData transactionData) {
        // A null context drops the broadcast and logs an entry; listener callbacks posted earlier
        // are not affected.
        if (context == null) {
            MtpLogger.logWithCode(TAG, 501,
                    "Transaction broadcast was not sent because context is null.");
            return;
        }

        final Intent broadcastMessage = new Intent();
        broadcastMessage.setAction(broadcastReceiverAction);
        // The error code and message extras are added only for codes that isErrorCode accepts; the
        // card id is always added.
        if (MeaErrorCode.isErrorCode(errorCode)) {
            broadcastMessage.putExtra("error_code", errorCode);
            broadcastMessage.putExtra("error_message", errorMessage);
        }
        broadcastMessage.putExtra("card_id", cardId);

        // Transaction data is left out for the started action, which passes null.
        if (transactionData != null) {
            broadcastMessage.putExtra("contactless_transaction_data", transactionData);
        }

        // LocalBroadcastManager delivers only to receivers registered in the same process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastMessage);
    }
}
