/*
 * Turns CMS callbacks about sessions, provisioning, token replenishment, PIN set, change and
 * reset, and deletion into CardEvent objects passed to the parent's dispatch. Every callback
 * method is synchronized on the instance, so events from different threads are built and
 * dispatched one at a time. Provision and replenish callbacks first look the card up in the card
 * database and drop the event when the card is missing or in a removed state. PIN set and card PIN
 * change successes also write the PIN state to the card database. When the configured CD-CVM type
 * matches the PIN kind, they schedule replenishment for all cards through the
 * PendingReplenishManager built in the constructor.
 */
package com.sybetra.mtp;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

class CardEventBroadcaster extends CardEventDispatcher implements CmsDCallback {
    private static final String logTag = "o7";

    private final Context context;
    private final CardDatabase cardManager;
    private final CardStateManager cardStateUpdater;
    private final PendingReplenishManager pinHandler;
    private final CdCvmTypeChooser cvmConfig;

    /**
     * The context comes from the card database. The PendingReplenishManager is built here from
     * that context, the CVM chooser and the card database, and it is the only object this class
     * uses to queue or schedule replenishment.
     */
    public CardEventBroadcaster(CardDatabase cardManager, CardStateManager cardStateUpdater, CdCvmTypeChooser cvmConfig) {
        this.context = cardManager.getContext();
        this.cardManager = cardManager;
        this.cardStateUpdater = cardStateUpdater;
        this.cvmConfig = cvmConfig;
        this.pinHandler = new PendingReplenishManager(this.context, cvmConfig, cardManager);
    }

    /**
     * The index is forwarded as the event's replenish count. Nothing is dispatched when the lookup
     * returns null or a removed state.
     */
    @Override
    public synchronized void onPaymentTokensReplenishSuccess(String cardId, int replenishIndex) {
        TokenDigitizationResponse cardData = cardManager.findCard(cardId);

        if (isCardRemoved(cardData)) {
            return;
        }

        dispatch(new CardEvent()
                .setType(EventType.PAYMENT_TOKENS_REPLENISH_SUCCESS)
                .setCardId(cardId)
                .setReplenishCount(replenishIndex));
    }

    /**
     * A replenishment for the verified CVM is queued only when the decision is APPROVED, or when
     * it is REQUIRE_ADDITIONAL_AUTHENTICATION and the yellow-path state is
     * AUTHENTICATION_COMPLETE. For example, a card that needs additional authentication and has
     * not yet completed it still gets the success event but no queued replenishment.
     */
    @Override
    public synchronized void onCardProvisionSuccess(String cardId) {
        TokenDigitizationResponse cardData = cardManager.findCard(cardId);

        if (isCardRemoved(cardData)) {
            return;
        }

        if (cardData.getDecision() == MeaDigitizationDecision.APPROVED
                || (cardData.getDecision() == MeaDigitizationDecision.REQUIRE_ADDITIONAL_AUTHENTICATION
                && cardData.getCardYellowPathState() == MeaCardYellowPathState.AUTHENTICATION_COMPLETE)) {
            pinHandler.queueReplenishmentForVerifiedCvm(cardId);
        }

        dispatch(new CardEvent()
                .setType(EventType.CARD_PROVISION_SUCCESS)
                .setCardId(cardId));
    }

    @Override
    public synchronized void onSessionRequestSuccess() {
        dispatch(new CardEvent()
                .setType(EventType.SESSION_REQUEST_SUCCESS));
    }

    /**
     * The error code, description and exception are copied as given; the last two may be null.
     */
    @Override
    public synchronized void onSessionRequestFailure(CmsDErrorCode errorCode, @Nullable String errorDescription, @Nullable Exception details) {
        dispatch(new CardEvent()
                .setType(EventType.SESSION_REQUEST_FAILURE)
                .setErrorCode(errorCode)
                .setErrorDetail(errorDescription)
                .setException(details));
    }

    /**
     * Before a provision failure is reported, the card state is set to PROVISION_FAILED. If that
     * write throws, the event instead carries LDE_OPERATION_ERROR with the caught exception and no
     * card id, and the error code passed in is not reported.
     */
    @Override
    public synchronized void onCardProvisionFailed(String cardId, CmsDErrorCode errorCode, @Nullable String errorDescription, @Nullable Exception details) {
        TokenDigitizationResponse cardData = cardManager.findCard(cardId);

        if (isCardRemoved(cardData)) {
            return;
        }

        final CardImpl cardIdentifier = new CardImpl(cardId);

        try {
            cardStateUpdater.setCardState(cardIdentifier, MeaCardState.PROVISION_FAILED);

        } catch (MeaInternalException | InvalidInputException | MeaCardException e) {
            MtpLogger.logThrowable(logTag, e, "Failed to update card %s state after provision failure.", cardId);

            dispatch(new CardEvent()
                    .setType(EventType.CARD_PROVISION_FAILED)
                    .setErrorCode(CmsDErrorCode.LDE_OPERATION_ERROR)
                    .setErrorDetail("Failed to update card state in LDE.")
                    .setException(e));

            return;
        }

        dispatch(new CardEvent()
                .setType(EventType.CARD_PROVISION_FAILED)
                .setCardId(cardId)
                .setErrorCode(errorCode)
                .setErrorDetail(errorDescription)
                .setException(details));
    }

    /**
     * The card's PIN is marked as set in the card database first. If resolving the reference or
     * writing the state throws, a CARD_PIN_SET_FAILED event with LDE_OPERATION_ERROR replaces the
     * success event and no replenishment is scheduled.
     */
    @Override
    public synchronized void onCardPinSetSuccess(String cardId) {
        try {
            String cardReference = CardLookup.getCardReference(cardId, "", cardManager);
            cardManager.setCardPinState(cardReference, LdePinState.PIN_SET);

        } catch (MeaInternalException | InvalidInputException | MeaCardException e) {
            MtpLogger.logThrowable(logTag, e, "Failed to update card PIN state in LDE.");

            dispatch(new CardEvent()
                    .setType(EventType.CARD_PIN_SET_FAILED)
                    .setErrorCode(CmsDErrorCode.LDE_OPERATION_ERROR)
                    .setErrorDetail("Failed to update card PIN state in LDE.")
                    .setException(e));

            return;
        }

        // Replenishment for all cards follows only when the CD-CVM type is the per-card mobile
        // PIN.
        if (cvmConfig.getCdCvmType() == CdCvmType.MOBILE_PIN_CARD) {
            pinHandler.scheduleReplenishForAllCards();
        }

        dispatch(new CardEvent()
                .setType(EventType.CARD_PIN_SET_SUCCESS)
                .setCardId(cardId));
    }

    /**
     * Follows the card PIN pattern, but writes the wallet-wide LDE PIN state. A failed write
     * becomes WALLET_PIN_SET_FAILED, and replenishment is scheduled only for the wallet mobile PIN
     * CVM type.
     */
    @Override
    public synchronized void onWalletPinSetSuccess() {
        try {
            cardManager.setLdePinState(LdePinState.PIN_SET);
        } catch (MeaInternalException | InvalidInputException e) {
            MtpLogger.logThrowable(logTag, e, "Failed to update wallet PIN state in LDE.");

            dispatch(new CardEvent()
                    .setType(EventType.WALLET_PIN_SET_FAILED)
                    .setErrorCode(CmsDErrorCode.LDE_OPERATION_ERROR)
                    .setErrorDetail("Failed to update wallet PIN state in LDE.")
                    .setException(e));

            return;
        }

        if (cvmConfig.getCdCvmType() == CdCvmType.MOBILE_PIN_WALLET) {
            pinHandler.scheduleReplenishForAllCards();
        }

        dispatch(new CardEvent()
                .setType(EventType.WALLET_PIN_SET_SUCCESS));
    }

    /**
     * Sends a local broadcast carrying the card id before dispatching the success event. The
     * stored PIN state is not changed here.
     */
    @Override
    public synchronized void onCardPinResetSuccess(String cardId) {
        broadcast("com.sybetra.mtp.intent.ON_CARD_PIN_RESET_REQUEST", cardId);

        dispatch(new CardEvent()
                .setType(EventType.CARD_PIN_RESET_SUCCESS)
                .setCardId(cardId));
    }

    /**
     * Works like onCardPinSetSuccess, but the card reference is resolved with a null second
     * argument and a failure is reported as CARD_PIN_CHANGE_FAILED.
     */
    @Override
    public synchronized void onCardPinChangeSuccess(String cardId) {
        try {
            String cardReference = CardLookup.getCardReference(cardId, null, cardManager);
            cardManager.setCardPinState(cardReference, LdePinState.PIN_SET);

        } catch (MeaInternalException | InvalidInputException | MeaCardException e) {
            MtpLogger.logThrowable(logTag, e, "Failed to update card PIN state in LDE.");

            dispatch(new CardEvent()
                    .setType(EventType.CARD_PIN_CHANGE_FAILED)
                    .setErrorCode(CmsDErrorCode.LDE_OPERATION_ERROR)
                    .setErrorDetail("Failed to update card PIN state in LDE.")
                    .setException(e));

            return;
        }

        if (cvmConfig.getCdCvmType() == CdCvmType.MOBILE_PIN_CARD) {
            pinHandler.scheduleReplenishForAllCards();
        }

        dispatch(new CardEvent()
                .setType(EventType.CARD_PIN_CHANGE_SUCCESS)
                .setCardId(cardId));
    }

    /**
     * The empty card id passed here makes broadcast leave out the card_id extra.
     */
    @Override
    public synchronized void onWalletPinResetSuccess() {
        broadcast("com.sybetra.mtp.intent.ON_WALLET_PIN_RESET_REQUEST", "");
        dispatch(new CardEvent().setType(EventType.WALLET_PIN_RESET_SUCCESS));
    }

    /**
     * Unlike a wallet PIN set, a wallet PIN change writes no PIN state and has no failure path
     * here. It only schedules replenishment when the CVM type is the wallet mobile PIN.
     */
    @Override
    public synchronized void onWalletPinChangeSuccess() {
        if (cvmConfig.getCdCvmType() == CdCvmType.MOBILE_PIN_WALLET) {
            pinHandler.scheduleReplenishForAllCards();
        }

        dispatch(new CardEvent().setType(EventType.WALLET_PIN_CHANGE_SUCCESS));
    }

    /**
     * Deletion results skip the removed-card check that provision and replenish callbacks use, and
     * are always dispatched.
     */
    @Override
    public synchronized void onCardDeleteSuccess(String cardId) {
        dispatch(new CardEvent()
                .setType(EventType.CARD_DELETE_SUCCESS)
                .setCardId(cardId));
    }

    @Override
    public synchronized void onCardDeleteFailed(String cardId, CmsDErrorCode errorCode,
                                                @Nullable String errorDescription, @Nullable Exception details) {
        dispatch(new CardEvent()
                .setType(EventType.CARD_DELETE_FAILED)
                .setCardId(cardId)
                .setErrorCode(errorCode)
                .setErrorDetail(errorDescription)
                .setException(details));
    }

    /**
     * The lookup and removal check run first, so failures for a card that is missing or removed
     * are dropped.
     */
    @Override
    public synchronized void onPaymentTokensReplenishFailed(String cardId, CmsDErrorCode errorCode,
                                               @Nullable String errorDescription, @Nullable Exception details) {
        TokenDigitizationResponse cardData = cardManager.findCard(cardId);

        if (isCardRemoved(cardData)) {
            return;
        }

        // Missing transaction credentials are reported as a successful replenish of zero tokens.
        if (CmsDErrorCode.MISSING_TRANSACTION_CREDENTIALS.equals(errorCode)) {
            dispatch(new CardEvent()
                    .setType(EventType.PAYMENT_TOKENS_REPLENISH_SUCCESS)
                    .setCardId(cardId)
                    .setReplenishCount(0));
        } else {
            dispatch(new CardEvent()
                    .setType(EventType.PAYMENT_TOKENS_REPLENISH_FAILED)
                    .setCardId(cardId)
                    .setErrorCode(errorCode)
                    .setErrorDetail(errorDescription)
                    .setException(details));
        }
    }

    /**
     * For PIN set and change failures, the remaining count goes into the event's replenish count
     * field; for example, remaining 2 becomes setReplenishCount(2).
     */
    @Override
    public synchronized void onCardPinSetFailed(String cardId, int remaining, CmsDErrorCode errorCode, String errorDescription, Exception details) {
        dispatch(new CardEvent()
                .setType(EventType.CARD_PIN_SET_FAILED)
                .setCardId(cardId)
                .setErrorCode(errorCode)
                .setErrorDetail(errorDescription)
                .setException(details)
                .setReplenishCount(remaining));
    }

    @Override
    public synchronized void onWalletPinSetFailed(int remaining, CmsDErrorCode errorCode, String errorDescription, Exception details) {
        dispatch(new CardEvent()
                .setType(EventType.WALLET_PIN_SET_FAILED)
                .setErrorCode(errorCode)
                .setErrorDetail(errorDescription)
                .setException(details)
                .setReplenishCount(remaining));
    }

    @Override
    public synchronized void onCardPinChangeFailed(String cardId, int remaining, CmsDErrorCode errorCode, String errorDescription, Exception details) {
        dispatch(new CardEvent()
                .setType(EventType.CARD_PIN_CHANGE_FAILED)
                .setCardId(cardId)
                .setErrorCode(errorCode)
                .setErrorDetail(errorDescription)
                .setException(details)
                .setReplenishCount(remaining));
    }

    @Override
    public synchronized void onWalletPinChangeFailed(int remaining, CmsDErrorCode errorCode, String errorDescription, Exception details) {
        dispatch(new CardEvent()
                .setType(EventType.WALLET_PIN_CHANGE_FAILED)
                .setErrorCode(errorCode)
                .setErrorDetail(errorDescription)
                .setException(details)
                .setReplenishCount(remaining));
    }

    /**
     * The md argument of both started callbacks is not put into the event.
     */
    @Override
    public synchronized void onCardPinChangeStarted(String cardId, String md) {
        dispatch(new CardEvent()
                .setType(EventType.CARD_PIN_CHANGE_STARTED)
                .setCardId(cardId));
    }

    @Override
    public synchronized void onWalletPinChangeStarted(String md) {
        dispatch(new CardEvent()
                .setType(EventType.WALLET_PIN_CHANGE_STARTED));
    }

    /**
     * addListener and removeListener only delegate to the parent dispatcher.
     */
    @Override
    public void addListener(CmsDCallback callback) {
        super.addListener(callback);
    }

    /**
     * A null lookup result counts as removed, so callers dispatch nothing for unknown card ids.
     */
    private static boolean isCardRemoved(@Nullable TokenDigitizationResponse cardData) {
        if (cardData == null) {
            return true;
        }

        // A card counts as removed if it is marked for deletion, deactivated or has no state.
        MeaCardState cardState = cardData.getCardState();
        cardData.getTokenUniqueReference();

        return (cardState == null || cardState == MeaCardState.MARKED_FOR_DELETION || cardState == MeaCardState.DEACTIVATED);
    }

    @Override
    public void removeListener(CmsDCallback callback) {
        super.removeListener(callback);
    }

    /**
     * The intent goes through LocalBroadcastManager, so only receivers registered in this app
     * process get it. The card_id extra is added only when the id is neither null nor empty.
     */
    private void broadcast(String action, String cardId) {
        Intent intent = new Intent();
        intent.setAction(action);

        if (!TextUtils.isEmpty(cardId)) {
            intent.putExtra("card_id", cardId);
        }

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
