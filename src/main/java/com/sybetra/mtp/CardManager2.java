/*
 * Turns provisioning, replenishment, deletion and PIN outcomes into local store updates and
 * CmsDCallback events, and hands out card engines built by TransactionStarter. findCard fills
 * cardEngineCache, and setRegistrationId, notifyCardDeleted and close are the only places that
 * remove entries, so an engine stays in use until one of them runs. After a PIN success, the
 * unused credentials of the affected card, or of all non-VISA cards, are discarded first, and the
 * listener is notified even if that discard fails. getCardValue, getCardToken and clearSession
 * refuse to run in card-level PIN mode.
 */
package com.sybetra.mtp;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Card-level facade behind WalletService. It wires the card store, crypto session, APDU handler
 * and transaction starter around one CardDatabase, and caches card engines per registration id.
 */
class CardManager2 implements WalletService {

    private static final String TAG = CardManager2.class.getSimpleName();
    @NonNull
    private final CardDatabase ldeStore;
    @NonNull
    protected CvmAuthenticator cryptoEngineProvider;
    @NonNull
    private final Config tokenProvider;
    @NonNull
    private final CmsDCallback listener;
    @NonNull
    private final CardDescriptionFactory pinManager;
    protected TransactionStarter engineFactory;
    @NonNull
    private final CardStore cardEngineProvider;
    @NonNull
    private final CdCvmTypeChooser walletConfig;
    /**
     * Maps a registration id to its built card engine, and is synchronized because callbacks may
     * reach it from several threads.
     */
    private final Map<String, CardOperations> cardEngineCache = Collections.synchronizedMap(new HashMap<String, CardOperations>());
    private final LocalStore sessionStore;
    @NonNull
    private final TransactionLimitManager contextProvider;
    private AdviceSource adviceSource;
    /**
     * True when the configured CDCVM type is MOBILE_PIN_CARD, and fixed for the lifetime of this
     * manager.
     */
    private final boolean cardLevelPinMode;
    private final PaymentCallback paymentMatcher;

    public CardManager2(@NonNull final CdCvmTypeChooser walletConfig,
                        @NonNull final CardDatabase ldeStore,
                        @NonNull final CryptoService provisionConfig,
                        @NonNull final TransactionCrypto cardCrypto,
                        @NonNull final CardDescriptionFactory pinManager,
                        @NonNull final CmsDCallback listener,
                        @NonNull final CredentialsScopeFilter tvlFilter,
                        final boolean allowPaymentsWhenLocked,
                        @NonNull final TransactionLimitManager contextProvider,
                        @NonNull final CardDecisionPolicy cardFilter) throws ConfigurationException {
        this.walletConfig = walletConfig;
        this.ldeStore = ldeStore;
        this.contextProvider = contextProvider;
        this.pinManager = pinManager;
        this.listener = listener;
        // The mode is computed before the collaborators are built because TransactionStarter
        // receives it as a constructor argument.
        this.cardLevelPinMode = CdCvmType.MOBILE_PIN_CARD.equals(walletConfig.getCdCvmType());

        // The order matters: the selector needs this manager, the APDU handler and the session
        // need the selector, the broadcaster needs the session and the selector, and
        // TransactionStarter needs the broadcaster.
        this.cardEngineProvider = new DefaultCardSelector(this);
        this.tokenProvider = new ContactlessApduHandler(ldeStore.getContext(), cardEngineProvider);
        this.cryptoEngineProvider = new WalletSessionImpl(walletConfig, ldeStore, provisionConfig, cardEngineProvider);
        this.sessionStore = new AlwaysConsentGiven();

        this.paymentMatcher = new TransactionEventBroadcaster(ldeStore.getContext(), cryptoEngineProvider, cardEngineProvider);

        this.engineFactory = new TransactionStarter(this, cardFilter, ldeStore, cardCrypto, pinManager, cardLevelPinMode, tvlFilter, allowPaymentsWhenLocked, paymentMatcher);
    }

    @Override
    @NonNull
    public AdviceSource getNetworkProfile(PaymentNetwork network) {
        // Built lazily on first call and shared afterwards, and the network argument plays no part
        // in the choice.
        if (adviceSource == null) {
            adviceSource = new TransactionAdviceAssessor(walletConfig, cryptoEngineProvider, contextProvider, cardEngineProvider);
        }
        return adviceSource;
    }

    @Override
    @Nullable
    public CardOperations findCard(String registrationId) {
        // skip if registrationId is empty
        if (TextUtils.isEmpty(registrationId)) {
            return null;
        }

        // On a miss the card is loaded from the store, and an engine is cached only when profile
        // data exists. A card without a profile returns null and is looked up again on the next
        // call.
        CardOperations wrapper = cardEngineCache.get(registrationId);
        if (wrapper == null) {
            TokenDigitizationResponse mappingResponse = ldeStore.findCard(registrationId);
            if (mappingResponse != null && mappingResponse.getProfileData() != null) {
                wrapper = engineFactory.createCardEngine(registrationId, mappingResponse.getProfileData());
                cardEngineCache.put(registrationId, wrapper);
            }
        }

        return wrapper;
    }

    @Override
    public String decryptPayload(String registrationId) throws MeaInternalException {
        // The keys may be null when the store has none for this card, and the description factory
        // then builds the label from that.
        CredentialRecord2[] allKeys = getSingleUseKeys(registrationId);
        return pinManager.getCredentialsLabel(registrationId, allKeys);
    }

    @NonNull
    @Override
    public CmsDCallback getTokenStore() {
        return listener;
    }

    @NonNull
    @Override
    public Config getConfig() {
        return tokenProvider;
    }

    @Nullable
    private CredentialRecord2[] getSingleUseKeys(String registrationId) throws MeaInternalException {
        return ldeStore.getCardKeys(registrationId);
    }

    @Override
    public String getCardValue(CardKind kind) throws MeaCardException {
        // Throws the checked MeaCardException, whereas getCardToken refuses the same mode with an
        // unchecked IllegalStateException.
        if (cardLevelPinMode) {
            throw new MeaCardException("Can't change wallet PIN while in Card Level PIN Mode.");
        }
        return pinManager.getCardName(kind);
    }

    @Override
    public void clearSession() throws MeaCardException, MeaInternalException {
        if (cardLevelPinMode) {
            throw new MeaCardException("Can't delete all transactions while in Card Level PIN Mode.");
        }
        deleteNonVisaCards();
    }

    @Override
    public String getCardToken(CardKind cardKind) {
        if (cardLevelPinMode) {
            throw new IllegalStateException("Cannot change wallet pin whilst in Card Level Pin Mode");
        }
        return pinManager.getCardLabel(cardKind);
    }

    @Override
    public void setRegistrationId(String registrationId) {
        // Only evicts the cached engine, so the next findCard rebuilds it from the store.
        cardEngineCache.remove(registrationId);
    }

    @Override
    public void refresh() {
        try {
            // The selector may have no card to replenish, in which case nothing happens. Build
            // failures are logged and not rethrown.
            CardOperations wrapper = cardEngineProvider.getReplenishSession();
            if (wrapper != null) {
                wrapper.refreshCardState();
            }
        } catch (final MeaCardException | MeaCryptoException e) {
            MtpLogger.logThrowable(TAG, e, "Failed to build payment card engine while preparing default card for payments.");
        }
    }

    @Override
    public void notifyRefresh() {
        listener.onSessionRequestSuccess();
    }

    @NonNull
    @Override
    public CvmAuthenticator getSettings() {
        return cryptoEngineProvider;
    }

    @Override
    public void close() {
        // Drops every cached engine without touching stored card data.
        cardEngineCache.clear();
    }

    @NonNull
    @Override
    public LocalStore getLocalStore() {
        return sessionStore;
    }

    @Override
    public void notifyStarted() {
        try {
            // A failure here is only logged, so onWalletPinResetSuccess is still delivered.
            deleteNonVisaCards();
        } catch (MeaInternalException e) {
            MtpLogger.logThrowable(TAG, e, "Failed to update transaction credentials status for all cards.");
        }
        listener.onWalletPinResetSuccess();
    }

    @Override
    public void notifyProgress(String registrationId) {
        try {
            discardUnusedCredentials(registrationId);
        } catch (MeaInternalException e) {
            MtpLogger.logThrowable(TAG, e, "Failed to update transaction credentials status for card %s.", registrationId);
        }
        listener.onCardPinChangeSuccess(registrationId);
    }

    @Override
    public void notifyWarning(String registrationId) {
        try {
            discardUnusedCredentials(registrationId);
        } catch (MeaInternalException e) {
            MtpLogger.logThrowable(TAG, e, "Failed to update transaction credentials status for card %s.", registrationId);
        }
        listener.onCardPinSetSuccess(registrationId);
    }

    @Override
    public void notifyCancelled() {
        try {
            deleteNonVisaCards();
        } catch (MeaInternalException e) {
            MtpLogger.logThrowable(TAG, e, "Failed to update transaction credentials status for all cards.");
        }
        listener.onWalletPinChangeSuccess();
    }

    @Override
    public void notifyInfo(String registrationId) {
        try {
            discardUnusedCredentials(registrationId);
        } catch (MeaInternalException e) {
            MtpLogger.logThrowable(TAG, e, "Failed to update transaction credentials status for card %s.", registrationId);
        }
        listener.onCardPinResetSuccess(registrationId);
    }

    @NonNull
    @Override
    public CardStore getWalletInfo() {
        return cardEngineProvider;
    }

    @Override
    public void notifyResult(PaymentNetworkProvider profileResponse, String registrationId) {
        try {
            // On success the card is stored as PROVISIONED with the mapped record before the
            // listener hears of it. Each exception type maps to its own error code in the failure
            // callback.
            DigitizedCardInfo digitizedCard = CardProfileMapper2.toDigitizedCard(profileResponse);
            JsonMapper.createGson().toJson(digitizedCard);
            ldeStore.setCardStateAndRecord(registrationId, MeaCardState.PROVISIONED, digitizedCard);
            listener.onCardProvisionSuccess(registrationId);
        } catch (MeaCardException e) {
            MtpLogger.logException(TAG, e);
            listener.onCardProvisionFailed(registrationId, CmsDErrorCode.CARD_NOT_FOUND_ERROR, e.getMessage(), e);
        } catch (MeaInternalException e) {
            MtpLogger.logException(TAG, e);
            listener.onCardProvisionFailed(registrationId, CmsDErrorCode.LDE_OPERATION_ERROR, e.getMessage(), e);
        } catch (MeaCryptoException e) {
            MtpLogger.logException(TAG, e);
            listener.onCardProvisionFailed(registrationId, CmsDErrorCode.SDK_CRYPTO_OPERATION_FAILED, e.getMessage(), e);
        } catch (ConfigurationException e) {
            MtpLogger.logException(TAG, e);
            listener.onCardProvisionFailed(registrationId, CmsDErrorCode.INTERNAL, e.getMessage(), e);
        }

    }

    @Override
    public void notifyResult2(PaymentNetworkProvider profileResponse, String registrationId) {
        try {
            // An unlock failure is reported to the listener, but provisioning still continues, so
            // the listener can receive a failure followed by the result of notifyResult.
            ldeStore.unlockCard(registrationId);
        } catch (MeaInternalException e) {
            MtpLogger.logException(TAG, e);
            listener.onCardProvisionFailed(registrationId, CmsDErrorCode.LDE_OPERATION_ERROR, e.getMessage(), e);
        }
        notifyResult(profileResponse, registrationId);
    }

    @Override
    public void notifyFailure(String cardId, CmsDErrorCode errorType, String message, Exception exception) {
        MtpLogger.logThrowable(TAG, exception, "onProvisionFailure(cardId = %s, errorCode = %s, errorMessage = %s)", cardId, errorType, message);
        listener.onCardProvisionFailed(cardId, errorType, message, exception);
    }

    @Override
    public void notifyError(String cardId, CmsDErrorCode errorType, String errorMessage, Exception exception) {
        MtpLogger.logThrowable(TAG, exception, "onReprovisionFailure(cardId = %s, errorCode = %s, errorMessage = %s)", cardId, errorType, errorMessage);
        // Delegates to notifyFailure, which logs the same failure again and sends
        // onCardProvisionFailed.
        notifyFailure(cardId, errorType, errorMessage, exception);
    }

    @Override
    public void notifyFailure(String cardId, int remainingTries, CmsDErrorCode errorType, String message, Exception exception) {
        MtpLogger.logThrowable(TAG, exception, "onSetCardPinFailed(cardId = %s, pinTriesRemaining = %d, errorCode = %s, errorMessage = %s)", cardId, remainingTries, errorType, message);
        listener.onCardPinSetFailed(cardId, remainingTries, errorType, message, exception);
    }

    @Override
    public void notifyFailure(int remainingTries, CmsDErrorCode errorType, String errorMessage, Exception exception) {
        MtpLogger.logThrowable(TAG, exception, "onChangeWalletPinFailed(pinTriesRemaining = %d, errorCode = %s, errorMessage = %s)", remainingTries, errorType, errorMessage);
        listener.onWalletPinSetFailed(remainingTries, errorType, errorMessage, exception);
    }

    @Override
    public void notifyError(int remainingTries, CmsDErrorCode errorType, String errorMessage, Exception exception) {
        MtpLogger.logThrowable(TAG, exception, "onSetCardPinFailed(pinTriesRemaining = %d, errorCode = %s, errorMessage = %s)", remainingTries, errorType, errorMessage);
        listener.onWalletPinChangeFailed(remainingTries, errorType, errorMessage, exception);
    }

    @Override
    public void notifyDone() {
        try {
            deleteNonVisaCards();
        } catch (MeaInternalException e) {
            MtpLogger.logThrowable(TAG, e, "Failed to update transaction credentials status for all cards.");
        }
        listener.onWalletPinSetSuccess();
    }

    @Override
    public void notifyFailure(String cardId, String requestId, CmsDErrorCode errorType, String message, Exception exception) {
        MtpLogger.logThrowable(TAG, exception, "onDeleteCardFailed(cardId = %s, requestId = %s, errorCode = %s, errorMessage = %s)", cardId, requestId, errorType, message);
        listener.onCardDeleteFailed(cardId, errorType, message, exception);
    }

    @Override
    public void notifyError(String cardId, int remainingTries, CmsDErrorCode errorType, String errorMessage, Exception exception) {
        MtpLogger.logThrowable(TAG, exception, "onChangeCardPinFailed(cardId = %s, pinTriesRemaining = %d, errorCode = %s, errorMessage = %s)", cardId, remainingTries, errorType, errorMessage);
        listener.onCardPinChangeFailed(cardId, remainingTries, errorType, errorMessage, exception);
    }

    @Override
    public void notifyCardDeleted(String cardId, String requestId) {
        try {
            // The store removal, cache eviction, unlock and data clearing run in this order, and
            // an exception stops the remaining steps and is reported as LDE_OPERATION_ERROR.
            ldeStore.removeCard(cardId);
            cardEngineCache.remove(cardId);
            ldeStore.unlockCard(cardId);
            ldeStore.clearCardData(cardId);
            listener.onCardDeleteSuccess(cardId);
        } catch (MeaInternalException e) {
            MtpLogger.logThrowable(TAG, e, "Failed to delete card.");
            listener.onCardDeleteFailed(cardId, CmsDErrorCode.LDE_OPERATION_ERROR, e.getMessage(), e);
        }
    }

    @Override
    public void notifyCardsLoaded(String cardId, String requestId, @NonNull PaymentNetwork paymentNetwork,
                                  @NonNull List<MobileCardData> replenishConfigs) {
        // These statuses are passed to the store together with the new keys. VISA cards also
        // include UNUSED_ACTIVE.
        List<SingleUseKeyStatus> cardAllowedKeyStatuses = new ArrayList<>();
        cardAllowedKeyStatuses.add(SingleUseKeyStatus.UNUSED_DISCARDED);
        cardAllowedKeyStatuses.add(SingleUseKeyStatus.USED_FOR_CONTACTLESS);
        cardAllowedKeyStatuses.add(SingleUseKeyStatus.USED_FOR_DSRP);
        cardAllowedKeyStatuses.add(SingleUseKeyStatus.UNKNOWN);
        if (paymentNetwork == PaymentNetwork.VISA) {
            cardAllowedKeyStatuses.add(SingleUseKeyStatus.UNUSED_ACTIVE);
        }

        // Only AMEX cards ask the store to delete the last used key.
        boolean deleteLastUsedKey = paymentNetwork == PaymentNetwork.AMEX;

        List<CredentialRecord> credentialRecords = new ArrayList<>();
        // Each downloaded credential becomes a record tagged UNUSED_ACTIVE with the current time
        // and the version string "2.0".
        for (MobileCardData replenishConfig : replenishConfigs) {
            String timeStamp = DateUtils.formatDate(new Date(System.currentTimeMillis()));
            CredentialRecord credentialRecord = new CredentialRecord(replenishConfig.getCardId(), cardId,
                    SingleUseKeyStatus.UNUSED_ACTIVE.getValue(), timeStamp,
                    replenishConfig, "2.0");
            credentialRecords.add(credentialRecord);
        }

        try {
            ldeStore.saveSingleUseKeys(cardId, cardAllowedKeyStatuses, deleteLastUsedKey, credentialRecords);

            // Increment Sequence Counter when everything is OK
            if (paymentNetwork == PaymentNetwork.VISA && !incrementSequenceCounter(cardId)) {
                listener.onPaymentTokensReplenishFailed(cardId, CmsDErrorCode.LDE_OPERATION_ERROR, "Sequence counter update failed", null);
                return;
            }

            pinManager.getNetworkName(cardId);
            // The reported count is the number of downloaded credentials, so three configs report
            // 3.
            listener.onPaymentTokensReplenishSuccess(cardId, credentialRecords.size());
        } catch (MeaCheckedException e) {
            MtpLogger.logThrowable(TAG, e, "Failed to replenish card credentials.");
            listener.onPaymentTokensReplenishFailed(cardId, CmsDErrorCode.LDE_OPERATION_ERROR, e.getMessage(), e);
        } finally {
            // Runs on success, failure and the early return alike, so the key material in every
            // config is cleared.
            releaseCredentials(replenishConfigs);
        }
    }

    private void releaseCredentials(@NonNull List<MobileCardData> replenishConfigs) {
        for (MobileCardData replenishConfig : replenishConfigs) {
            replenishConfig.clearKeys();
        }
    }

    @Override
    public void notifyError(String cardId, String requestId, CmsDErrorCode errorType, String message, Exception exception) {
        MtpLogger.logThrowable(TAG, exception, "onReplenishFailed(cardId = %s, requestId = %s, errorCode = %s, errorMessage = %s)", cardId, requestId, errorType, message);
        listener.onPaymentTokensReplenishFailed(cardId, errorType, message, exception);
    }

    @Override
    public void notifyError(CmsDErrorCode errorType, String errorMessage, Exception exception) {
        MtpLogger.logThrowable(TAG, exception, "onRequestSessionFailure(errorCode = %s, errorMessage = %s)", errorType, errorMessage);
        listener.onSessionRequestFailure(errorType, errorMessage, exception);
    }

    @Override
    public void notifyEvent(String event, String registrationId) {
        listener.onCardPinChangeStarted(event, registrationId);
    }

    @Override
    public void notifyCardChanged(String cardId) {
        listener.onWalletPinChangeStarted(cardId);
    }

    /**
     * Increments the VISA sequence counter of the stored profile and persists it. For example,
     * 0x0041 becomes 0x0042. It returns false when the card, profile or VISA data is missing, or
     * when the counter already holds 0xFFFF, and then makes no change.
     */
    private boolean incrementSequenceCounter(String registrationId) {
        TokenDigitizationResponse mappingResponse = ldeStore.findCard(registrationId);
        if (mappingResponse != null && mappingResponse.getProfileData() != null
                && mappingResponse.getProfileData().getVisaCardData() != null
                && mappingResponse.getProfileData().getVisaCardData().sequenceCounter < 0xFFFF) {
            mappingResponse.getProfileData().getVisaCardData().sequenceCounter += 1; // It is 16 bit counter
            try {
                ldeStore.updateCard(mappingResponse);
                return true;
            } catch (InvalidInputException | MeaCardException | MeaInternalException e) {
                MtpLogger.logThrowable(TAG, e, "Failed to update LdeJsonCard");
                // Restores the in-memory value so the object matches what was persisted.
                mappingResponse.getProfileData().getVisaCardData().sequenceCounter -= 1; // Revert Sequence Counter Increment
                return false;
            }
        }

        return false;
    }

    private void deleteNonVisaCards() throws MeaInternalException {
        // discard the unused credentials of all cards that are not VISA
        List<MeaCard> cards = CardLookup.getCards(ldeStore, true);
        for (MeaCard card : cards) {
            // VISA cards keep their unused credentials.
            if (PaymentNetwork.VISA != CardLookup.getNetwork(card, ldeStore)) {
                discardUnusedCredentials(card.getId());
            }
        }
    }

    private void discardUnusedCredentials(String registrationId) throws MeaInternalException {
        // Moves every UNUSED_ACTIVE key of the card to UNUSED_DISCARDED.
        ldeStore.updateSingleUseKeyStatus(registrationId, SingleUseKeyStatus.UNUSED_ACTIVE, SingleUseKeyStatus.UNUSED_DISCARDED);
    }
}
