/*
 * Implements MeaCard as a thin handle over platform services. Each instance stores only a card id
 * and an optional eligibility receipt. Operations look up the platform through
 * MeaTokenPlatform.getPlatform() and pass the card or its id to the card manager, token store,
 * digitalization service or CallbackRegistry. Synchronous queries and commands first run
 * ensureRegistered and throw on failure. Listener-based methods run precondition checks in a fixed
 * order, report the first failure as an SdkError code through the listener and return. Identity
 * rests on the id and falls back to the receipt when the id is empty.
 */
package com.sybetra.mtp;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.Objects;

class CardImpl implements MeaCard {

    private final static String TAG = "m6";

    /**
     * Null is allowed and getId turns it into "". An id-less card still works as a
     * CallbackRegistry key, but it shares that key with every other id-less card.
     */
    @Nullable
    private String cardId;

    /**
     * Read only by getEligibilityReceipt, which equals and hashCode use when the id is empty.
     */
    @Nullable
    private MeaEligibilityReceipt eligibilityReceipt;


    public CardImpl(@Nullable String cardId) {
        this.cardId = cardId;
    }

    public CardImpl(@Nullable String cardId, @Nullable MeaEligibilityReceipt eligibilityReceipt) {
        this.cardId = cardId;
        this.eligibilityReceipt = eligibilityReceipt;
    }

    /**
     * The constant is the receiver of equals, so a null PIN state from the card manager counts as
     * not set instead of throwing.
     */
    private boolean checkPinSet() throws NotInitializedException {
        final CardManager cardManager = MeaTokenPlatform.getPlatform().getCardManager();
        return LdePinState.PIN_SET.equals(cardManager.getPinState(this));
    }

    @Override
    public void authenticateWithCardPin(String pin, MeaCardPinAuthenticationListener listener) {
        try {
            if (!isReady(listener)) {
                return;
            }

            // With no card PIN set, the request stops with 1012 and the platform is never called.
            if (!checkPinSet()) {
                MeaCallbacks.notifyErrorCodeForCard(listener, 1012, cardId);
                return;
            }

            // The pin and listener go to the platform's setCardPin, which reports the outcome.
            MeaTokenPlatform.getPlatform().setCardPin(this, pin, listener);
        } catch (NotInitializedException e) {
            // checkPinSet declares NotInitializedException. It is logged and reported as 101 with
            // the card id.
            MtpLogger.logThrowable(TAG, e, "Failed to authenticate card with card PIN.");
            MeaCallbacks.notifyErrorCodeForCard(listener, 101, cardId);
        }
    }

    /**
     * Both checks get a null listener, so failures are only thrown, never called back.
     * Initialization is checked first, so a device that is both uninitialized and debuggable gets
     * NotRegisteredException. Both exceptions carry the card id.
     */
    private void ensureRegistered() throws NotInitializedException, NotRegisteredException, DebuggerAttachedException {
        if (!SdkPreconditions.checkInitialized(null)) {
            throw new NotRegisteredException(cardId);
        }

        if (!SdkPreconditions.checkNotDebuggable(null)) {
            throw new DebuggerAttachedException(cardId);
        }
    }

    @Override
    public void changePin(String oldPin, String newPin) throws NotInitializedException,
            NotRegisteredException, DebuggerAttachedException, InvalidInputException {
        ensureRegistered();

        // The request carries the id, both PINs and CHANGE; setPin builds the same request type
        // with a single PIN and SET.
        TaskPin.CardPinRequest pinRequest = new TaskPin.CardPinRequest(getId(), oldPin,
                                                                       newPin, TaskPin.PinOperation.CHANGE);
        MeaTokenPlatform.getPlatform().runPinTask(pinRequest);
    }

    @Override
    public void delete(MeaCardListener listener) {
        try {
            PlatformCore core = MeaTokenPlatform.getPlatform();

            // Deleting also needs a network; the listener is passed to each check.
            if (isReady(listener) && SdkPreconditions.checkNetworkConnected(core.getAppContext(), listener)) {
                // When a check fails, nothing is reported here because each check was given the
                // listener.
                core.getCardManager().provisionCard(this, listener);
            }
        } catch (NotInitializedException e) {
            // A NotInitializedException from getPlatform or the checks goes straight to onFailure
            // as 101 with the card id.
            listener.onFailure(new SdkError(101).setCardId(cardId));
        }
    }

    @Override
    public void deletePaymentTokens() throws NotInitializedException, NotRegisteredException,
            DebuggerAttachedException {
        ensureRegistered();

        MeaTokenPlatform.getPlatform().getCardManager().removeFromLde(this);
    }

    @Override
    public void deselectForContactlessPayment() throws NotInitializedException, NotRegisteredException, DebuggerAttachedException {
        ensureRegistered();

        MeaTokenPlatform.getPlatform().getDigitalizationService().clearSession();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof CardImpl)) {
            return false;
        }

        final CardImpl that = (CardImpl) obj;
        // This card's non-empty id decides equality. Otherwise the receipts are compared, with
        // null mapped to "". Example: two cards with null ids and null receipts compare "" with ""
        // and are equal.
        if (this.getId().length() > 0) {
            return Objects.equals(this.getId(), that.getId());
        }

        return Objects.equals(this.getEligibilityReceipt(), that.getEligibilityReceipt());
    }

    @Override
    public MeaAuthenticationMethod[] getDigitizationAuthenticationMethods() throws NotInitializedException, NotRegisteredException, DebuggerAttachedException {
        ensureRegistered();

        return MeaTokenPlatform.getPlatform().getCardManager().getAuthenticationMethods(this);
    }

    @Override
    public MeaDigitizationDecision getDigitizationDecision() throws NotInitializedException,
            NotRegisteredException, DebuggerAttachedException {
        ensureRegistered();

        return MeaTokenPlatform.getPlatform().getCardManager().getDigitizationDecision(this);
    }

    @NonNull
    @Override
    public String getEligibilityReceipt() {
        // A missing receipt and a receipt whose value is null both read as "", which the equality
        // fallback relies on.
        if (eligibilityReceipt == null || eligibilityReceipt.getValue() == null) {
            return "";
        }

        return eligibilityReceipt.getValue();
    }

    @NonNull
    @Override
    public String getId() {
        return cardId == null ? "" : cardId;
    }

    @Override
    public PaymentNetwork getPaymentNetwork() throws NotInitializedException, NotRegisteredException, DebuggerAttachedException {
        ensureRegistered();

        return MeaTokenPlatform.getPlatform().getCardManager().getPaymentNetwork(this);
    }

    @Override
    public MeaProductConfig getProductConfig() throws NotInitializedException, NotRegisteredException, DebuggerAttachedException {
        ensureRegistered();

        return MeaTokenPlatform.getPlatform().getCardManager().getProductConfig(this);
    }

    @Override
    public MeaCardState getState() throws NotInitializedException, NotRegisteredException, DebuggerAttachedException {
        ensureRegistered();

        return MeaTokenPlatform.getPlatform().getTokenStore().getCardState(this);
    }

    @Override
    public String getTermsAndConditionsAssetId() throws NotInitializedException, NotRegisteredException, DebuggerAttachedException {
        ensureRegistered();

        return MeaTokenPlatform.getPlatform().getCardManager().getCardData(this);
    }

    @Override
    public MeaTokenInfo getTokenInfo() throws NotInitializedException, NotRegisteredException, DebuggerAttachedException {
        ensureRegistered();

        return MeaTokenPlatform.getPlatform().getCardManager().getTokenInfo(this);
    }

    @Nullable
    @Override
    public Integer getTransactionCredentialsCount() throws NotInitializedException, NotRegisteredException, DebuggerAttachedException {
        ensureRegistered();

        return MeaTokenPlatform.getPlatform().getCardManager().getRemainingTransactions(this);
    }

    @Override
    public void getTransactionHistory(MeaGetCardTransactionHistoryListener listener) {
        try {
            if (!isReady(listener)) {
                return;
            }

            // History is requested by id string, not by card object. In the catch, 101 is reported
            // without a card id.
            MeaTokenPlatform.getPlatform().getCardTransactionHistory(getId(), listener);
        } catch (NotInitializedException e) {
            MeaCallbacks.notifyErrorCode(listener, 101);
        }

    }

    @Nullable
    @Override
    public List<MeaTransactionLog> getTransactionLog() throws NotInitializedException, NotRegisteredException, DebuggerAttachedException {
        ensureRegistered();

        return MeaTokenPlatform.getPlatform().getCardManager().getTransactionLog(this);
    }

    @Override
    public MeaCardYellowPathState getYellowPathState() throws NotInitializedException, NotRegisteredException, DebuggerAttachedException {
        ensureRegistered();

        return MeaTokenPlatform.getPlatform().getTokenStore().getYellowPathState(this);
    }

    @Override
    public int hashCode() {
        // Mirrors the equality split. A non-empty id is hashed alone, so cards equal by id share a
        // hash; an empty id is hashed together with the receipt.
        if (getId().length() > 0) {
            return Objects.hash(getId());
        }
        return Objects.hash(getId(), getEligibilityReceipt());
    }

    @Override
    public boolean isContactlessPaymentsSupported() throws NotInitializedException, NotRegisteredException, DebuggerAttachedException {
        ensureRegistered();

        return MeaTokenPlatform.getPlatform().getCardManager().isContactlessPaymentsSupported(this);
    }

    @Override
    public boolean isDefaultForContactlessPayments() throws NotInitializedException, NotRegisteredException, DebuggerAttachedException {
        ensureRegistered();

        return MeaTokenPlatform.getPlatform().getDigitalizationService().isCardAvailable(getId());
    }

    @Override
    public boolean isDefaultForRemotePayments() throws NotInitializedException, NotRegisteredException, DebuggerAttachedException {
        ensureRegistered();

        return MeaTokenPlatform.getPlatform().getDigitalizationService().isCardPresent(getId());
    }

    @Override
    public boolean isPinSet() throws NotInitializedException, NotRegisteredException, DebuggerAttachedException {
        ensureRegistered();

        return checkPinSet();
    }

    @Override
    public boolean isRemotePaymentsSupported() throws NotInitializedException, NotRegisteredException, DebuggerAttachedException {
        ensureRegistered();

        return MeaTokenPlatform.getPlatform().getCardManager().isRemotePaymentsSupported(this);
    }

    /**
     * Unlike delete(), marking for deletion does not require a network.
     */
    @Override
    public void markForDeletion(MeaCardListener listener) {
        try {
            PlatformCore core = MeaTokenPlatform.getPlatform();

            if (isReady(listener)) {
                // Only readiness is checked before removeCard, with no network check; a
                // NotInitializedException becomes onFailure with 101 and the card id.
                core.getCardManager().removeCard(this, listener);
            }
        } catch (NotInitializedException e) {
            listener.onFailure(new SdkError(101).setCardId(cardId));
        }
    }

    /**
     * Checks run in a fixed order and only the first failure is reported: debugger 106,
     * initialization 103, rooted device 910, invalid payment data 1110, then CVM, then network 109.
     */
    @Override
    public void processRemoteTransaction(MeaRemotePaymentData remoteData, MeaRemoteTransactionListener listener) {
        try {

            // These checks take no listener, so each failure is reported only here, through
            // notifyRemoteFailed with this card attached.
            if (!SdkPreconditions.isNotDebuggable()) {
                MeaCallbacks.notifyRemoteFailed(listener, this, new SdkError(106).setCardId(cardId));
                return;
            }

            if (!SdkPreconditions.checkInitialized(null)) {
                MeaCallbacks.notifyRemoteFailed(listener, this, new SdkError(103).setCardId(cardId));
                return;
            }

            Context context = MeaTokenPlatform.getContext();
            if (!SdkPreconditions.isNotRooted(context)) {
                MeaCallbacks.notifyRemoteFailed(listener, this, new SdkError(910).setCardId(cardId));
                return;
            }

            final boolean isValid = MeaTokenPlatform.getPlatform().getCardRegistry().isAmountWithinLimit(remoteData);
            if (!isValid) {
                MeaCallbacks.notifyRemoteFailed(listener, this, new SdkError(1110).setCardId(cardId));
                return;
            }

            CdCvmTypeChooser profile = MeaTokenPlatform.getPlatform().getCvmConfig();

            // Stays -1 when the profile is not biometric, and getCdCvmError is then never called.
            int errorCode = -1;
            if (profile.isBiometric()) {
                final CdCvmType cdCvmType = profile.getCdCvmType();
                // A biometric profile with no CVM type is reported as 501 with a message, before
                // getCdCvmError runs.
                if (cdCvmType == null) {
                    MeaCallbacks.notifyRemoteFailed(listener, this, new SdkError(501, "CD CVM type is null").setCardId(cardId));
                    return;
                }
                errorCode = SdkPreconditions.getCdCvmError(context, cdCvmType, profile);
            }

            // Any code that isErrorCode accepts ends the call, and the listener gets that same
            // code.
            if (MeaErrorCode.isErrorCode(errorCode)) {
                MeaCallbacks.notifyRemoteFailed(listener, this, new SdkError(errorCode).setCardId(cardId));
                return;
            }

            if (!SdkPreconditions.isNetworkConnected(context)) {
                MeaCallbacks.notifyRemoteFailed(listener, this, new SdkError(109).setCardId(cardId));
                return;
            }

            // The card manager receives the card, payment data and listener only after every check
            // has passed.
            MeaTokenPlatform.getPlatform().getCardManager().processRemoteTransaction(this, remoteData, listener);
        } catch (NotInitializedException e) {
            MtpLogger.logException(TAG, e);
            MeaCallbacks.notifyRemoteFailed(listener, this, new SdkError(101).setCardId(cardId));
        }
    }

    @Override
    public void removeContactlessTransactionListener() {
        CallbackRegistry.getInstance().removeContactlessTransactionListener(getId());
    }

    @Override
    public void removePinListener() {
        CallbackRegistry.getInstance().removeCardPinListener(getId());
    }

    @Override
    public void replenishPaymentTokens() {
        // The listener comes from the registry, not from a parameter, so failures go to whichever
        // replenish listener is registered at call time.
        final MeaCardReplenishListener listener = CallbackRegistry.getInstance().getCardReplenishListener();

        try {

            PlatformCore core = MeaTokenPlatform.getPlatform();
            Context context = core.getAppContext();

            // Same order as remote payments: debugger 106, initialization 103, network 109. Then comes
            // the PIN the CVM type requires: 1012 for a card PIN, 911 for a wallet PIN.
            if (!SdkPreconditions.isNotDebuggable()) {
                MeaCallbacks.notifyReplenishFailed(listener,
                        this, new SdkError(106).setCardId(cardId));
                return;
            }

            if (!SdkPreconditions.checkInitialized(null)) {
                MeaCallbacks.notifyReplenishFailed(listener,
                        this, new SdkError(103).setCardId(cardId));
                return;
            }

            if (!SdkPreconditions.isNetworkConnected(context)) {
                MeaCallbacks.notifyReplenishFailed(listener,
                        this, new SdkError(109).setCardId(cardId));
                return;
            }

            final CdCvmTypeChooser profile = MeaTokenPlatform.getPlatform().getCvmConfig();
            CdCvmType cdCvmType = profile.getCdCvmType();

            // equals is called on the constants, so a null CVM type passes both PIN checks and
            // goes straight to replenishCard.
            if (CdCvmType.MOBILE_PIN_CARD.equals(cdCvmType) && !checkPinSet()) {
                MeaCallbacks.notifyReplenishFailed(listener,
                        this, new SdkError(1012).setCardId(cardId));
                return;
            }

            if (CdCvmType.MOBILE_PIN_WALLET.equals(cdCvmType) && !MeaTokenPlatform.isWalletPinSet()) {
                MeaCallbacks.notifyReplenishFailed(listener,
                        this, new SdkError(911).setCardId(cardId));
                return;
            }

            core.getCardManager().replenishCard(this);
        } catch (NotInitializedException e) {
            MtpLogger.logThrowable(TAG, e, "Failed to replenish payment tokens.");
            // Here the exception is converted by ErrorMapper2 with an empty message and the card
            // id, instead of a fixed code 101.
            MeaCallbacks.notifyReplenishFailed(listener, this, ErrorMapper2.toMeaError(e, "", cardId));
        }
    }

    @Override
    public void selectForContactlessPayment(MeaCardListener listener) {
        try {
            Context context = MeaTokenPlatform.getContext();
            // If getPlatform throws NotInitializedException here, the catch reports 101 before any
            // precondition has run.
            final CdCvmTypeChooser profile = MeaTokenPlatform.getPlatform().getCvmConfig();

            // The short-circuit order is debugger, initialization, NFC, then HCE. Each check was
            // given the listener, so a failure just returns here.
            if (!SdkPreconditions.checkNotDebuggable(listener) ||
                    !SdkPreconditions.checkInitialized(listener) ||
                    !SdkPreconditions.checkNfcEnabled(context, listener) ||
                    !SdkPreconditions.checkHceSupported(context, listener)) {
                return;
            }

            final CdCvmType cdCvmType = profile.getCdCvmType();
            // A null type is reported as 501 before the switch, because switching on a null enum
            // would throw NullPointerException.
            if (cdCvmType == null) {
                MeaCallbacks.notifyFailure(listener, new SdkError(501, "Saved CVM type is null.").setCardId(cardId));
                return;
            }

            // PIN types need the matching PIN: 1012 for a card PIN, 911 for a wallet PIN.
            // Fingerprint and device-unlock types are checked by SdkPreconditions with the
            // listener. Any other type has no case and goes straight to selectForContactless.
            switch (cdCvmType) {
                case MOBILE_PIN_CARD:
                    if (!checkPinSet()) {
                        MeaCallbacks.notifyErrorCodeForCard(listener, 1012, cardId);
                        return;
                    }
                    break;
                case MOBILE_PIN_WALLET:
                    if (!MeaTokenPlatform.isWalletPinSet()) {
                        MeaCallbacks.notifyErrorCodeForCard(listener, 911, cardId);
                        return;
                    }
                    break;
                case FINGERPRINT_FRAGMENT:
                case DEVICE_UNLOCK:
                    if (!SdkPreconditions.checkCdCvm(context, profile, cdCvmType, listener) ||
                            !SdkPreconditions.checkProfileError(profile, listener)) {
                        return;
                    }
                    break;
            }

            MeaTokenPlatform.getPlatform().getCardManager().selectForContactless(this, listener);
        } catch (NotInitializedException e) {
            MtpLogger.logThrowable(TAG, e, "Failed to select card for contactless payments.");
            MeaCallbacks.notifyErrorCodeForCard(listener, 101, cardId);
        }
    }

    @Override
    public void setAsDefaultForContactlessPayments() throws NotInitializedException, NotRegisteredException, DebuggerAttachedException, MeaCardException {
        getId();
        ensureRegistered();

        PlatformCore core = MeaTokenPlatform.getPlatform();
        // The same token-store check gates both default-setting methods. An error code is logged
        // and thrown as MeaCardException with that code and the card id, and the digitalization
        // service is not called.
        int errorCode = core.getTokenStore().checkDeleteAllowed(this);

        if (MeaErrorCode.isErrorCode(errorCode)) {
            MtpLogger.logWithCode(TAG, errorCode, "Failed to set card as default for contactless.");
            throw new MeaCardException("Failed to set card as default for contactless payments, wrong card state.",
                                       errorCode, cardId);
        }

        core.getDigitalizationService().setSelectedCardId(getId());
    }

    @Override
    public void setAsDefaultForRemotePayments() throws NotInitializedException, NotRegisteredException, DebuggerAttachedException, MeaCardException {
        ensureRegistered();

        PlatformCore core = MeaTokenPlatform.getPlatform();
        int errorCode = core.getTokenStore().checkDeleteAllowed(this);

        if (MeaErrorCode.isErrorCode(errorCode)) {
            // Logged under code 501 with the store's code as an extra argument, while the
            // contactless variant logs the store's code itself.
            MtpLogger.logWithCode(TAG, 501, "Failed to set card as default for remote payments.", errorCode);
            throw new MeaCardException("Failed to set card as default for remote payments, wrong card state.", errorCode, cardId);
        }

        core.getDigitalizationService().selectCard(getId());
    }

    @Override
    public void setContactlessTransactionListener(MeaContactlessTransactionListener listener) {
        // Listeners are stored per card id, the same key that removeContactlessTransactionListener
        // uses.
        CallbackRegistry.getInstance().putContactlessTransactionListener(getId(), listener);
    }

    @Override
    public void setPin(String pin) throws NotInitializedException, NotRegisteredException,
            DebuggerAttachedException, InvalidInputException {
        ensureRegistered();

        final TaskPin.CardPinRequest pinRequest = new TaskPin.CardPinRequest(getId(), pin, TaskPin.PinOperation.SET);
        MeaTokenPlatform.getPlatform().runPinTask(pinRequest);
    }

    @Override
    public void setPinListener(MeaCardPinListener listener) {
        CallbackRegistry.getInstance().putCardPinListener(getId(), listener);
    }

    @Override
    public boolean stopContactlessTransaction() throws NotInitializedException,
            NotRegisteredException, DebuggerAttachedException {
        ensureRegistered();

        return MeaTokenPlatform.getPlatform().getCardManager().deleteCard(this);
    }

    @Override
    public String toString() {
        // Always "", so neither the id nor the receipt appears in string output or logs built from
        // it.
        return "";
    }

    @Override
    public void unsetAsDefaultForContactlessPayments() throws NotInitializedException, NotRegisteredException, DebuggerAttachedException {
        getId();
        ensureRegistered();

        MeaTokenPlatform.getPlatform().getDigitalizationService().removeCard(getId());
    }

    @Override
    public void unsetAsDefaultForRemotePayments() throws NotInitializedException, NotRegisteredException, DebuggerAttachedException {
        ensureRegistered();

        MeaTokenPlatform.getPlatform().getDigitalizationService().deleteCard(getId());
    }

    /**
     * Initialization is checked before the debugger here, the reverse of processRemoteTransaction
     * and replenishPaymentTokens. A NotInitializedException from either check becomes 101 and
     * false.
     */
    private boolean isReady(MeaCoreListener listener) {
        try {
            return SdkPreconditions.checkInitialized(listener) &&
                    SdkPreconditions.checkNotDebuggable(listener);
        } catch (NotInitializedException e) {
            MeaCallbacks.notifyFailure(listener, new SdkError(101).setCardId(cardId));
            return false;
        }
    }

}
