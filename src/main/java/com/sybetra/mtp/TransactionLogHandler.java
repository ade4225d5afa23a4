/*
 * Turns a contactless transaction outcome or an abort into a TransactionLogRecord2, stores it in
 * the card session, asks for a credential replenishment and then tells the PaymentCallback.
 * onTransaction picks a record builder by outcome, while onAbort picks an error code from the
 * abort reason and, for card errors, from the exception message. A failure to store the log or to
 * replenish is only logged, so the callback still runs. Each record also carries the value of
 * getFailureCode, which subclasses may override.
 */
package com.sybetra.mtp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

abstract class TransactionLogHandler {

    private static final String TAG = "e";
    private PaymentCallback eventSink;

    protected CardSessionHandler cardSession;

    public TransactionLogHandler(CardSessionHandler cardSession, PaymentCallback eventSink) {
        this.cardSession = cardSession;
        this.eventSink = eventSink;
    }

    /**
     * Only contactless EMV and contactless magstripe get a specific type; a null input, merchant
     * data, technology or outcome gives UNKNOWN. The outcome is tested only for null and plays no
     * part in the mapping.
     */
    private static LdeTransactionLogType toLogType(TransactionInput transactionInput) {
        if (transactionInput == null) {
            return LdeTransactionLogType.UNKNOWN;
        }

        AdviceContext adviceContext = transactionInput.getMerchantData();
        if (adviceContext == null) {
            return LdeTransactionLogType.UNKNOWN;
        }

        final MeaTerminalTechnology technology = adviceContext.getTechnology();
        final MeaTransactionOutcome outcome = transactionInput.getOutcome();
        if (technology == null || outcome == null) {
            return LdeTransactionLogType.UNKNOWN;
        }

        switch (technology) {
            case CONTACTLESS_EMV:
                return LdeTransactionLogType.MCHIP;
            case CONTACTLESS_MAGSTRIPE:
                return LdeTransactionLogType.MAGSTRIPE;
            default:
                return LdeTransactionLogType.UNKNOWN;
        }
    }

    @Nullable
    public Integer getFailureCode() {
        return null;
    }

    public void onTransaction(@NonNull TransactionInput transactionInput) {

        TransactionLogRecord2 logRecord = null;

        // AUTHORIZE_ONLINE is logged with code -1, AUTHENTICATE_OFFLINE with 1106, DECLINE_BY_CARD
        // with 1108 and DECLINE_BY_TERMINAL with 1107. WALLET_ACTION_REQUIRED uses that log type
        // instead of one taken from the technology. Any other outcome leaves logRecord null, and
        // that null is what applyInput receives.
        switch (transactionInput.getOutcome()) {
            case AUTHORIZE_ONLINE:
                logRecord = buildTransactionLog(transactionInput);
                break;
            case AUTHENTICATE_OFFLINE:
                logRecord = buildLogWithCode(1106, transactionInput);
                break;
            case DECLINE_BY_CARD:
                logRecord = buildLogWithCode(1108, transactionInput);
                break;
            case DECLINE_BY_TERMINAL:
                logRecord = buildLogWithCode(1107, transactionInput);
                break;
            case WALLET_ACTION_REQUIRED:
                logRecord = buildLogWithType(LdeTransactionLogType.WALLET_ACTION_REQUIRED, transactionInput);
                break;
        }

        // A failed store is only logged, so replenishment and the success callback still happen.
        try {
            cardSession.applyInput(logRecord);
        } catch (InvalidInputException e) {
            MtpLogger.logThrowable(TAG, e, "Error in adding transaction log.");
        }

        try {
            // Replenishment is attempted after every transaction whatever its outcome, and its
            // failures are only logged.
            cardSession.replenishCredentials(false);
        } catch (MeaInternalException | MeaCryptoException e) {
            MtpLogger.logThrowable(TAG, e, "Failed to execute replenish credentials request.");
        }

        eventSink.onSuccess(cardSession, transactionInput);
    }

    public void onContactlessTransactionIncident(Exception exception) {
        // Incidents skip logging and replenishment and go straight to the failure callback.
        eventSink.onFailure(cardSession, exception);
    }

    public void onAbort(@Nullable MeaAbortReason abortReason, Exception exception) {

        if (exception != null) {
            exception.getMessage();
        }

        int errorCode;

        // Abort codes: WALLET_CANCEL_REQUEST 1102, CARD_ERROR 1103, TERMINAL_ERROR 1104, and any
        // other reason, or none, 1101.
        if (abortReason != null) {
            switch (abortReason) {
                case WALLET_CANCEL_REQUEST:
                    errorCode = 1102;
                    break;
                case CARD_ERROR:
                    errorCode = 1103;
                    if (exception != null && exception.getMessage() != null) {
                        String exceptionMessage = exception.getMessage();
                        // A card-error message that exactly equals one of these three names
                        // refines 1103 to 1111, 1119 or 1117, and any other message keeps 1103.
                        // For example, CARD_ERROR with the message "COMMAND_INCOMPATIBLE" gives
                        // 1119.
                        switch (exceptionMessage) {
                            case "PERSISTENT_TRANSACTION_CONTEXT_NOT_SUPPORTED":
                                errorCode = 1111;
                                break;
                            case "COMMAND_INCOMPATIBLE":
                                errorCode = 1119;
                                break;
                            case "CONTACTLESS_TRANSACTION_NOT_POSSIBLE_BECAUSE_TRANSACTION_MANAGER_IS_BUSY":
                                errorCode = 1117;
                                break;
                        }
                    }
                    break;
                case TERMINAL_ERROR:
                    errorCode = 1104;
                    break;
                default:
                    errorCode = 1101;
            }
        } else {
            errorCode = 1101;
        }

        // The abort record's transaction id is also passed to onError, which links the callback to
        // the stored log.
        TransactionLogRecord2 entry = buildAbortLog(errorCode);

        try {
            cardSession.applyInput(entry);
        } catch (InvalidInputException e) {
            MtpLogger.logThrowable(TAG, e, "Error in adding transaction log", new Object[0]);
        }

        try {
            cardSession.replenishCredentials(false);
        } catch (MeaInternalException | MeaCryptoException e) {
            MtpLogger.logThrowable(TAG, e, "Failed to execute replenish credentials request.");
        }

        // Called even when storing the log failed, with the same code that was put into the
        // record.
        eventSink.onError(cardSession, errorCode, exception, entry.getTransactionId());
    }

    @NonNull
    private TransactionLogRecord2 buildAbortLog(int errorCode) {
        // An abort record has no transaction data: an empty unpredictable number, zero amount and
        // currency, UNKNOWN type, and a random value from ByteUtils.randomKey32 as its transaction
        // id.
        return new TransactionLogRecord2(
                cardSession.getCardId(),
                new byte[0], System.currentTimeMillis(),
                0L,
                0,
                LdeTransactionLogType.UNKNOWN,
                ByteUtils.randomKey32().getData(),
                errorCode,
                getFailureCode()
        );
    }

    @NonNull
    public TransactionLogRecord2 buildTransactionLog(TransactionInput transactionInput) {
        // An online authorization puts -1 where the other builders put a code, and takes its log
        // type from toLogType.
        return new TransactionLogRecord2(
                cardSession.getCardId(),
                transactionInput.getTransactionData().getUnpredictableNumber(),
                System.currentTimeMillis(),
                transactionInput.getTransactionData().getAmount() == null ? 0L : Long.valueOf(ByteData.wrap(transactionInput.getTransactionData().getAmount()).toHex()),
                transactionInput.getTransactionData().getCurrencyCode() == null ? 0 : Integer.valueOf(ByteData.wrap(transactionInput.getTransactionData().getCurrencyCode()).toHex(), 10),
                toLogType(transactionInput),
                transactionInput.getTransactionId(),
                -1,
                getFailureCode()
        );
    }

    @NonNull
    private TransactionLogRecord2 buildLogWithType(LdeTransactionLogType logType, TransactionInput transactionInput) {
        // Same fields as buildTransactionLog except that the caller's log type replaces the one
        // from toLogType.
        return new TransactionLogRecord2(
                cardSession.getCardId(),
                transactionInput.getTransactionData().getUnpredictableNumber(),
                System.currentTimeMillis(),
                transactionInput.getTransactionData().getAmount() == null ? 0L : Long.valueOf(ByteData.wrap(transactionInput.getTransactionData().getAmount()).toHex()),
                transactionInput.getTransactionData().getCurrencyCode() == null ? 0 : Integer.valueOf(ByteData.wrap(transactionInput.getTransactionData().getCurrencyCode()).toHex(), 10),
                logType,
                transactionInput.getTransactionId(),
                -1,
                getFailureCode()
        );
    }

    @NonNull
    private TransactionLogRecord2 buildLogWithCode(int errorCode, TransactionInput transactionInput) {
        // Same fields as buildTransactionLog except that the given code replaces -1.
        return new TransactionLogRecord2(
                cardSession.getCardId(),
                transactionInput.getTransactionData().getUnpredictableNumber(),
                System.currentTimeMillis(),
                transactionInput.getTransactionData().getAmount() == null ? 0L : Long.valueOf(ByteData.wrap(transactionInput.getTransactionData().getAmount()).toHex()),
                transactionInput.getTransactionData().getCurrencyCode() == null ? 0 : Integer.valueOf(ByteData.wrap(transactionInput.getTransactionData().getCurrencyCode()).toHex(), 10),
                toLogType(transactionInput),
                transactionInput.getTransactionId(),
                errorCode, getFailureCode()
        );
    }
}
