/*
 * Entry point for card lifecycle requests. Most public methods build one command object over the
 * shared store, crypto operations and Gson instance, then execute it, and results go to the
 * caller's listener. A MeaInternalException thrown while a command is being built is converted by
 * ExceptionResultFactory and dispatched to the same listener instead of propagating. Registration
 * alone is serialized: inProgress lets one registerCard run at a time until releaseRegistration
 * clears the flag.
 */
package com.sybetra.mtp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import com.google.gson.Gson;

class CardRequestHandler {

    private static final String TAG = CardRequestHandler.class.getSimpleName();

    private final Gson cardCrypto;
    private final CryptoOperations storeProvider;
    private final CardDatabase ldeStore;
    private final PendingReplenishManager context;
    /**
     * Set when a registration starts. Only releaseRegistration clears it, and RegisterCommand
     * receives this handler.
     */
    private AtomicBoolean inProgress = new AtomicBoolean(false);

    /**
     * Returns true only when the response carries a mobile keyset id and it equals the keyset id
     * stored in the device settings. Missing settings or a store read failure give false, and the
     * failure is only logged.
     */
    public static boolean hasMatchingKeyset(
            CardDatabase ldeStore, EncryptedResponse apiCardModel
    ) {

        if (apiCardModel.getMobileKeysetId() != null) {
            apiCardModel.getMobileKeysetId();
            try {
                CardProfileRecord keys = ldeStore.getDeviceSettings();
                if (keys == null || keys.getKeysetRecord() == null || keys.getKeysetRecord().getKeysetId() == null) {
                    return false;
                }

                apiCardModel.getMobileKeysetId();
                return keys.getKeysetRecord().getKeysetId().equals(apiCardModel.getMobileKeysetId());
            } catch (MeaInternalException e) {
                MtpLogger.logThrowable(TAG, e, "Failed to read mobile keyset id from LDE.");
            }
        }
        return false;
    }

    public CardRequestHandler(
            @NonNull CardDatabase ldeStore,
            @NonNull CryptoOperations storeProvider,
            @NonNull Gson cardCrypto,
            @NonNull PendingReplenishManager context) {
        this.ldeStore = ldeStore;
        this.storeProvider = storeProvider;
        this.cardCrypto = cardCrypto;
        this.context = context;
    }

    public void registerCard(
            @Nullable final String serviceId,
            @NonNull final DeviceInfo cardData,
            @NonNull final String otpValue,
            @NonNull final CvmMethod cvmMethod,
            @Nullable final MeaListener listener
    ) {

        BaseRequest<KeysetConfiguration, MeaError> command;
        try {
            // The command is built before the flag is taken, so a construction failure is reported
            // without marking a registration in progress.
            command = new RegisterCommand(this, ldeStore, storeProvider, cardCrypto, cardData, cvmMethod, serviceId, otpValue, listener);
        } catch (MeaInternalException e) {
            new MeaCallbacks().dispatchResult(new ExceptionResultFactory().fromException(e), listener);
            return;
        }

        // The atomic compare-and-set lets exactly one concurrent caller through, and the others
        // get error 209.
        if (inProgress.compareAndSet(false, true)) {
            command.execute();
        } else {
            MeaCallbacks.notifyFailure(
                    (MeaCoreListener) listener,
                    new SdkError(209, "Another Register call in process")
            );
        }
    }

    public MeaTransactionMessage getTransactionMessage(String temporaryCryptogram) {
        // Gson maps a null string to null, so a null argument yields a null message.
        return cardCrypto.fromJson(temporaryCryptogram, MeaTransactionMessage.class);
    }

    public void releaseRegistration() {
        inProgress.set(false);
    }

    public void initializeDigitization(MeaInitializeDigitizationParameters params, @Nullable MeaInitializeDigitizationListener listener) {
        try {
            new InitializeDigitizationCommand(ldeStore, storeProvider, cardCrypto, params, listener).execute();
        } catch (MeaInternalException e) {
            new MeaCallbacks().dispatchResult(new ExceptionResultFactory().fromException(e), listener);
        }
    }

    public void completeDigitization(String digitizedCardId, @Nullable String code, String wpPrivateKey, @Nullable String wpPublicKey, @Nullable MeaCompleteDigitizationListener listener) {
        try {

            // Uses lookupCard, whereas the authentication methods use findCard. A missing card is
            // reported as error 1010.
            TokenDigitizationResponse encryptedResponse = ldeStore.lookupCard(digitizedCardId);
            if (encryptedResponse == null) {
                MeaCallbacks.notifyErrorCode(listener, 1010);
                return;
            }

            new CompleteDigitizationRequest(
                    ldeStore,
                    storeProvider,
                    cardCrypto,
                    encryptedResponse.getEligibilityReceipt(),
                    encryptedResponse.getPaymentNetwork(),
                    code,
                    wpPrivateKey,
                    wpPublicKey,
                    listener
            ).execute();
        } catch (MeaInternalException e) {
            new MeaCallbacks().dispatchResult(new ExceptionResultFactory().fromException(e), listener);
        }

    }

    public void requestAdditionalAuthentication(String digitizedCardId, String serviceId, @Nullable MeaListener listener) {
        TokenDigitizationResponse encryptedResponse = ldeStore.findCard(digitizedCardId);

        if (encryptedResponse == null) {
            MeaCallbacks.notifyErrorCode(listener, 1010);
            return;
        }

        // Both the digitization decision and the yellow-path state must be
        // REQUIRE_ADDITIONAL_AUTHENTICATION. Otherwise the card gets error 612.
        if (encryptedResponse.getDecision() != MeaDigitizationDecision.REQUIRE_ADDITIONAL_AUTHENTICATION
                || encryptedResponse.getCardYellowPathState() != MeaCardYellowPathState.REQUIRE_ADDITIONAL_AUTHENTICATION) {

            MeaCallbacks.notifyErrorCodeForCard(listener, 612, digitizedCardId);
            return;
        }


        try {
            new InitializeAuthenticationCommand(ldeStore, storeProvider, cardCrypto, encryptedResponse.getPaymentNetwork(), digitizedCardId, serviceId, listener).execute();
        } catch (MeaInternalException e) {
            new MeaCallbacks().dispatchResult(new ExceptionResultFactory().fromException(e), listener);
        }

    }

    public void completeAuthentication(String digitizedCardId, String otpValue, @Nullable MeaCompleteAuthenticationListener listener) {

        TokenDigitizationResponse encryptedResponse = ldeStore.findCard(digitizedCardId);

        if (encryptedResponse == null) {
            MeaCallbacks.notifyErrorCode(listener, 1010);
            return;
        }

        // Expects the yellow-path state AUTHENTICATION_INITIALIZED, and any other state is
        // rejected with error 612.
        if (encryptedResponse.getCardYellowPathState() != MeaCardYellowPathState.AUTHENTICATION_INITIALIZED) {
            MeaCallbacks.notifyErrorCodeForCard(listener, 612, digitizedCardId);
            return;
        }

        try {
            // The only command here that receives the PendingReplenishManager context.
            new CompleteAuthenticationCommand(ldeStore,
                    storeProvider,
                    cardCrypto,
                    context,
                    encryptedResponse.getPaymentNetwork(),
                    digitizedCardId,
                    otpValue,
                    listener)
                    .execute();
        } catch (MeaInternalException e) {
            new MeaCallbacks().dispatchResult(new ExceptionResultFactory().fromException(e), listener);
        }
    }

    public void getAsset(String assetId, @Nullable MeaGetAssetListener listener) {
        try {
            new GetAssetRequest(ldeStore, storeProvider, cardCrypto, assetId, listener).execute();
        } catch (MeaInternalException e) {
            new MeaCallbacks().dispatchResult(new ExceptionResultFactory().fromException(e), listener);
        }
    }


    public void changeCvm(
            @Nullable String serviceId, @NonNull DeviceInfo cardData, @Nullable CvmMethod cvmMethod,
            @Nullable String bitmap, @Nullable MeaListener changeCvmListener
    ) {

        try {
            new UpdateDeviceInfoRequest(ldeStore, storeProvider, cardCrypto, cardData, cvmMethod, serviceId, bitmap, changeCvmListener).execute();
        } catch (MeaInternalException e) {
            new MeaCallbacks().dispatchResult(new ExceptionResultFactory().fromException(e), changeCvmListener);
        }
    }

    public void getCardTransactionHistory(
            String cardId, MeaGetCardTransactionHistoryListener listener
    ) {
        try {
            new TransactionHistoryRequest(ldeStore, storeProvider, cardCrypto, cardId, listener).execute();
        } catch (MeaInternalException e) {
            new MeaCallbacks().dispatchResult(new ExceptionResultFactory().fromException(e), listener);
        }
    }

    public void deleteCards(
            List<String> cardIdsList, MeaListener listener
    ) {
        try {
            new CancelDigitizationRequest(cardIdsList, ldeStore, storeProvider, cardCrypto, listener).execute();
        } catch (MeaInternalException e) {
            new MeaCallbacks().dispatchResult(new ExceptionResultFactory().fromException(e), listener);
        }
    }

    public PushNotifyTokenUpdated getPushNotifyToken(@Nullable String notifyToken) {
        // As with getTransactionMessage, a null token string yields null.
        return cardCrypto.fromJson(notifyToken, PushNotifyTokenUpdated.class);
    }

}
