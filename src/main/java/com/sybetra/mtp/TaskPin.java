/*
 * Runs a PIN set or change for one card or for the wallet on a background thread, and reports any
 * failure to the matching listener on the UI thread. doInBackground checks preconditions,
 * validates the request, turns the old and new PIN strings into a credential pair and hands it to
 * the card or the engine. It returns null on success or a MeaError. onPostExecute sends only
 * failures, to the card or wallet PIN listener chosen by the request type and operation. The
 * request classes fix the PIN type and hold the PIN strings.
 */
package com.sybetra.mtp;

import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

class TaskPin extends AsyncTask<Void, Void, MeaError> {

    private static final String logTag = TaskPin.class.getSimpleName();

    private final PinRequest pinRequest;
    /**
     * Supplies the card store context, the engine that runs the PIN calls and the client config
     * applied to each PIN value.
     */
    private final CardEngineHost platform;

    public TaskPin(CardEngineHost platform, PinRequest pinRequest) {
        this.platform = platform;
        this.pinRequest = pinRequest;
    }

    @Nullable
    @Override
    public MeaError doInBackground(Void... voids) {
        // Checks run in order: non-debuggable build (106), network (109), initialized (103). The
        // first check that fails decides the code.
        if (!SdkPreconditions.isNotDebuggable()) {
            return new SdkError(106);
        }

        if (!SdkPreconditions.isNetworkConnected(platform.getCardStore().getContext())) {
            return new SdkError(109);
        }

        try {
            if (!SdkPreconditions.checkInitialized(null)) {
                return new SdkError(103);
            }

            // throws InvalidInputException:
            pinRequest.validate();

            WalletService engine = platform.getEngine();
            // Only a SET that returns a non-null id counts as success at the end; any path leaving
            // this null yields error 501.
            String responseId = null;

            switch (pinRequest.getPinType()) {
                case MOBILE_PIN_CARD:
                    // Among the request classes shown, only CardPinRequest reports
                    // MOBILE_PIN_CARD, which makes this cast hold for them.
                    CardPinRequest cardRequest = (CardPinRequest) pinRequest;
                    CardOperations card = engine.findCard(cardRequest.getCardId());

                    if (card == null) {
                        MtpLogger.logWithCode(logTag, 501, "Failed to set card PIN, card is not provisioned.");

                        return new SdkError(501, "Failed to set card PIN, card is not provisioned.")
                            .setCardId(cardRequest.getCardId());
                    }

                    switch (pinRequest.getOperation()) {
                        case SET:
                            responseId = card.setPin(buildPinCredentials());
                            break;
                        case CHANGE:
                            card.changePin(buildPinCredentials());
                            // CHANGE returns success as soon as the call finishes without
                            // throwing; no result id is checked.
                            return null;
                        default:
                            break;
                    }
                    break;
                case MOBILE_PIN_WALLET:
                    switch (pinRequest.getOperation()) {
                        case SET:
                            // The wallet path passes the same credential pair to the engine
                            // directly, with SET expected to return an id.
                            responseId = engine.getCardValue(buildPinCredentials());
                            break;
                        case CHANGE:
                            engine.getCardToken(buildPinCredentials());
                            return null;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }

            // For example, a card SET whose setPin returns null gives SdkError(501, "Failed to set
            // PIN.") with no card id attached.
            if (responseId == null) {
                MtpLogger.logWithCode(logTag, 501, "Failed to set PIN.");

                return new SdkError(501, "Failed to set PIN.");
            } else {
                return null;
            }

        } catch (NotInitializedException | IllegalStateException | InvalidInputException | MeaCardException
            | MeaCryptoException e) {

            MtpLogger.logThrowable(logTag, e, "Failed to complete PIN operation.");

            // Each caught exception, including validation failures, becomes the error returned to
            // onPostExecute.
            return ErrorMapper2.toMeaError(e);
        }
    }

    @Override
    public void onPostExecute(MeaError error) {
        // Success produces no callback from this task.
        if (error == null) {
            return;
        }

        switch (pinRequest.getPinType()) {
            case MOBILE_PIN_CARD:
                CardPinRequest cardRequest = (CardPinRequest) pinRequest;
                // The listener is looked up by card id; with none registered, the failure is
                // dropped.
                MeaCardPinListener listener = CallbackRegistry.getInstance().getCardPinListener(cardRequest.getCardId());

                if (listener == null) {
                    break;
                }

                switch (pinRequest.getOperation()) {
                    case SET:
                        listener.onCardPinSetFailed(new CardImpl(cardRequest.getCardId()), error);
                        break;
                    case CHANGE:
                        listener.onCardPinChangeFailed(new CardImpl(cardRequest.getCardId()), error);
                        break;
                    default:
                        break;
                }
                break;
            case MOBILE_PIN_WALLET:
                SybeTraPinListener walletListener = CallbackRegistry.getInstance().getWalletPinListener();

                if (walletListener == null) {
                    break;
                }

                switch (pinRequest.getOperation()) {
                    case SET:
                        walletListener.onWalletPinSetFailed(error);
                        break;
                    case CHANGE:
                        walletListener.onWalletPinChangeFailed(error);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Checks the PINs again before building the pair: the new PIN is always required, and the old
     * PIN only for CHANGE. For SET the old PIN may be empty, so the pair's first value is null.
     */
    private CardKind buildPinCredentials() throws InvalidInputException, MeaCryptoException {
        if (TextUtils.isEmpty(pinRequest.getNewPin())) {
            throw new InvalidInputException("Missing new PIN.");
        } else if (pinRequest.getOperation() == PinOperation.CHANGE && TextUtils.isEmpty(pinRequest.getOldPin())) {
            throw new InvalidInputException("Missing old PIN.");
        }

        return new TaPair(
            encryptPin(pinRequest.getOldPin()),
            encryptPin(pinRequest.getNewPin())
        );
    }

    @Nullable
    private ByteArrayValue2 encryptPin(@Nullable String pin) throws MeaCryptoException {
        if (TextUtils.isEmpty(pin)) {
            return null;
        }

        // String.getBytes uses the platform default charset.
        byte[] pinBytes = pin.getBytes();

        // The bytes go through the client config's parseCertificate, and its result becomes this
        // PIN's value in the pair; an empty PIN never reaches it.
        return platform.getClientConfig().parseCertificate(pinBytes);
    }

    /**
     * Base request holding the PIN strings and operation; subclasses fix the PIN type that TaskPin
     * uses to pick the target and listener. The constructor rejects an empty new PIN, but the old
     * PIN is only checked by validate.
     */
    public static abstract class PinRequest {

        private final String newPin;
        @Nullable
        private final String oldPin;
        private final PinOperation operation;

        public PinRequest(@Nullable String oldPin, String newPin, PinOperation operation) throws InvalidInputException {
            this.oldPin = oldPin;

            if (TextUtils.isEmpty(newPin)) {
                throw new InvalidInputException("New PIN is empty.");
            }

            this.newPin = newPin;
            this.operation = operation;
        }

        public String getNewPin() {
            return newPin;
        }

        @Nullable
        public String getOldPin() {
            return oldPin;
        }

        public PinOperation getOperation() {
            return operation;
        }

        abstract public CdCvmType getPinType();

        /**
         * Rejects an empty new PIN for both operations and an empty old PIN for CHANGE. For
         * example, new "1234" with old null passes for SET and fails for CHANGE with "Old PIN is
         * empty."
         */
        public void validate() throws InvalidInputException {
            switch (operation) {
                case SET:
                    if (TextUtils.isEmpty(newPin)) {
                        throw new InvalidInputException("New PIN is empty.");
                    }

                    break;
                case CHANGE:
                    if (TextUtils.isEmpty(newPin)) {
                        throw new InvalidInputException("New PIN is empty.");
                    }

                    if (TextUtils.isEmpty(oldPin)) {
                        throw new InvalidInputException("Old PIN is empty.");
                    }

                    break;
                default:// NOOP
                    break;
            }
        }

        /**
         * Both subclasses return an empty string, so printing a request shows neither PIN.
         */
        @Override
        @NonNull
        public abstract String toString();
    }

    public static class CardPinRequest extends PinRequest {

        private final String cardId;

        public CardPinRequest(String cardId, @Nullable String oldPin, String newPin, PinOperation operation) throws InvalidInputException {
            super(oldPin, newPin, operation);
            this.cardId = cardId;
        }

        /**
         * Passes a null old PIN; with CHANGE this constructs without error but fails later in
         * validate.
         */
        public CardPinRequest(String cardId, String newPin, PinOperation operation) throws InvalidInputException {
            super(null, newPin, operation);
            this.cardId = cardId;
        }

        @Override
        public CdCvmType getPinType() {
            return CdCvmType.MOBILE_PIN_CARD;
        }

        public String getCardId() {
            return cardId;
        }

        @Override
        @NonNull
        public String toString() {
            return "";
        }
    }

    public static class WalletPinRequest extends PinRequest {

        public WalletPinRequest(String oldPin, String newPin, PinOperation operation) throws InvalidInputException {
            super(oldPin, newPin, operation);
        }

        public WalletPinRequest( String newPin, PinOperation operation) throws InvalidInputException {
            super(null, newPin, operation);
        }

        @Override
        public CdCvmType getPinType() {
            return CdCvmType.MOBILE_PIN_WALLET;
        }

        @Override
        @NonNull
        public String toString() {
            return "";
        }
    }

    public enum PinOperation {
        CHANGE, SET
    }
}
