/*
 * Wraps one Mastercard card in the payment engine so it can answer terminal APDUs and remote
 * payments. buildEngine assembles the engine from the network profile, a credentials manager, a
 * CDCVM manager, a live consent check and an advice hook that routes the engine's assessment
 * through the wallet. processCommand and processRemotePayment then hand work to whichever engine
 * is current. The engine reference is shared state: buildEngine and stopEngine replace it under
 * the object lock, and readers copy it to a local first. A failed build leaves no engine, and
 * APDUs are refused until a later build succeeds.
 */
package com.sybetra.mtp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sylatix.mchipengine.MChipEngine;
import com.sylatix.mchipengine.assessment.MchipAdviceAndReasons;
import com.sylatix.mchipengine.walletinterface.walletcallbacks.WalletAdviceManager;
import com.sylatix.mchipengine.walletinterface.walletcallbacks.WalletConsentManager;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.Advice;
import com.sylatix.mchipengine.walletinterface.walletdatatypes.TerminalInformation;
import com.sylatix.mchipengine.walletinterface.walletdatatypes.TransactionInformation;
import com.sylatix.mchipengine.walletinterface.walletexceptions.InvalidProfileException;
import com.sylatix.mchipengine.walletinterface.walletexceptions.TransactionDeclinedException;


import unnamed.DsrpOutputData;

/**
 * A Mastercard card session: it builds the payment engine over the card's profile, credentials,
 * CDCVM state, consent and advice, and passes contactless APDUs and remote payments to it.
 */
class ContactlessSession extends AbstractPaymentCard {

    private static final String TAG = "c0";

    /**
     * Consulted each time the engine asks for consent, so a change in consent takes effect without
     * rebuilding the engine.
     */
    private final LocalStore localStore;
    /**
     * Passed to each TransactionCredentialsManagerImpl that buildEngine creates.
     */
    private final CredentialsScopeFilter credentialsScopeFilter;

    /**
     * Null before the first successful build, after stopEngine, and after a build that threw
     * InvalidProfileException; isEngineInitialized reports exactly this.
     */
    @Nullable
    private MChipEngine engine;

    public ContactlessSession(final String cardId, final CardDecisionPolicy cardDecisionPolicy, final CardDatabase cardDatabase,
                              final PaymentNetworkProvider paymentNetworkProvider, final TransactionCrypto crypto,
                              final CardDescriptionFactory cardDescriptionFactory, final AdviceSource adviceSource,
                              final PaymentCallback paymentCallback, final LocalStore localStore, final boolean cardLevelPinMode,
                              final BaseTransactionHandler transactionHandler, final CardKind cardKind,
                              final CredentialsScopeFilter credentialsScopeFilter, final boolean isSessionRunning) {
        super(cardId, cardDatabase, cardDescriptionFactory, paymentNetworkProvider, crypto, adviceSource, paymentCallback,
                cardLevelPinMode, cardDecisionPolicy, transactionHandler, cardKind);
        this.localStore = localStore;
        this.credentialsScopeFilter = credentialsScopeFilter;
    }

    @Override
    public synchronized void buildEngine() throws MeaCardException, MeaCryptoException {
        final AccountKey primaryApp = networkProvider.getPrimaryApp();
        // Without a primary application the crypto context gets a null ICC private key; the build
        // does not fail at this point.
        final ByteArrayPayload iccPrivateKey = primaryApp != null ? primaryApp.getIccPrivateKeyCrtComponents() : null;
        // The same instance is given to the crypto context and to the engine, so both draw on one
        // credentials source.
        final TransactionCredentialsManagerImpl credentialsManager =
                new TransactionCredentialsManagerImpl(this, crypto, pinData, credentialsScopeFilter);

        final WalletConsentManager consentManager = new WalletConsentManager() {
            @Override
            public boolean isConsentGiven() {
                return localStore.isConsentGiven();
            }
        };

        // The wallet's advice is asked with the engine's advice and reasons mapped by name, and
        // its answer is mapped back the same way.
        final WalletAdviceManager adviceManager = new WalletAdviceManager() {
            @Override
            public Advice getFinalAssessment(final MchipAdviceAndReasons mchipAdviceAndReasons,
                                             final TransactionInformation transactionInformation,
                                             final TerminalInformation terminalInformation) {
                final MeaAdvice advice = logStore.advise(ContactlessLogMapper.mapAdvice(mchipAdviceAndReasons),
                        ContactlessLogMapper.mapTransaction(transactionInformation),
                        ContactlessLogMapper.mapTerminal(terminalInformation));
                // A null answer from the wallet keeps the engine's own advice. Otherwise
                // Advice.valueOf throws IllegalArgumentException when the engine enum has no
                // constant with the wallet advice's name.
                return advice == null ? mchipAdviceAndReasons.getAdvice() : Advice.valueOf(advice.name());
            }
        };

        try {
            this.engine = new MChipEngine(new WalletProfile(networkProvider, new UnknownCardProfile(), false),
                    new CardCryptoContext(crypto, credentialsManager, iccPrivateKey),
                    credentialsManager,
                    new CdCvmManagerImpl(credentialManager, this),
                    consentManager,
                    adviceManager,
                    new ContactlessTransactionListenerImpl(this, contactlessController));
        } catch (InvalidProfileException e) {
            // Any engine from an earlier build is discarded as well. After this failure,
            // isEngineInitialized is false and processCommand throws until a later build succeeds.
            this.engine = null;
            throw new MeaCardException(e.getMessage(), 1009, getCardId());
        }
    }

    @Override
    public void refreshCardState() throws MeaCardException, MeaCryptoException {
        // Rebuilds from scratch, replacing the engine with one built over the card's current
        // profile and credentials.
        buildEngine();
    }

    @Override
    public byte[] processCommand(final byte[] command) throws ApduProcessingException {
        // Copied to a local because stopEngine nulls the field under a lock this method does not
        // take. Reading it once avoids a null dereference between the check and the call.
        final MChipEngine currentEngine = this.engine;
        if (currentEngine == null) {
            throw new ApduProcessingException("Payment card engine is not built");
        }
        return currentEngine.processApdu(command);
    }

    @Override
    public boolean isEngineInitialized() {
        return this.engine != null;
    }

    @Override
    public synchronized void stopEngine() {
        if (this.engine != null) {
            // The contactless transaction is stopped before the reference is cleared. The null
            // check makes a repeated call do nothing.
            this.engine.stopContactlessTransaction();
            this.engine = null;
        }
    }

    @Override
    public boolean isActive() {
        // Only ACTIVE counts; any other state makes canProcessTransaction false and makes
        // processRemotePayment return ERROR_WRONG_STATE.
        return getCardState() == MeaCardState.ACTIVE;
    }

    /**
     * The card must be active and its primary contactless application usable.
     */
    @Override
    public boolean canProcessTransaction() {
        final AccountKey primaryApp = networkProvider.getPrimaryApp();
        return isActive() && primaryApp != null && ContactlessPaymentDataFactory.isValidApplication(primaryApp);
    }

    @Nullable
    @Override
    public MobileCardData loadNextCredential() throws MeaInternalException {
        // Asks the card database for this card's single-use key in UNUSED_ACTIVE status; null when
        // there is none.
        return cardDatabase.findSingleUseKey(getCardId(), SingleUseKeyStatus.UNUSED_ACTIVE, true);
    }

    /**
     * The card's own CVM model for the context: the contactless application's for CONTACTLESS,
     * the remote payment data's for REMOTE, else the profile's. CDCVM_ALWAYS when none is known.
     */
    @NonNull
    @Override
    public CardCvmModel createCardCvmModel(final PaymentContext intent) {
        CardCvmModel cvmModel = null;
        if (intent == PaymentContext.CONTACTLESS && networkProvider.getPrimaryApp() != null) {
            cvmModel = networkProvider.getPrimaryApp().getCvmModel();
        } else if (intent == PaymentContext.REMOTE && networkProvider.getTransactionLimit() != null) {
            cvmModel = networkProvider.getTransactionLimit().getCvmModel();
        }
        // A context-specific model that is null also falls back. For example, CONTACTLESS with a
        // primary application whose getCvmModel returns null uses the profile's model, and then
        // CDCVM_ALWAYS if that is null too.
        if (cvmModel == null) {
            cvmModel = networkProvider.getCardCvmModel();
        }
        return cvmModel == null ? CardCvmModel.CDCVM_ALWAYS : cvmModel;
    }

    /**
     * The first validator of the card's profile; LOCALLY_VERIFIED_CDCVM when it lists none.
     */
    @Override
    public CardholderValidator createCardholderValidator() {
        final CardholderInfo cardDetails = networkProvider.getCardDetails();
        final CardholderValidator[] validators = cardDetails == null ? null : cardDetails.getCardholderValidators();
        // Only the first entry is considered: an array whose first element is null gives the
        // default, even when later elements are set.
        if (validators == null || validators.length == 0 || validators[0] == null) {
            return CardholderValidator.LOCALLY_VERIFIED_CDCVM;
        }
        return validators[0];
    }

    @Override
    public DsrpTransactionOutcome processRemotePayment(final RemotePaymentData remotePaymentData) {
        // State is checked before input, so an inactive card given null data reports
        // ERROR_WRONG_STATE.
        if (!isActive()) {
            return createDsrpOutcome(DsrpTransactionOutcome.Result.ERROR_WRONG_STATE);
        }
        if (remotePaymentData == null) {
            return createDsrpOutcome(DsrpTransactionOutcome.Result.ERROR_INVALID_INPUT);
        }
        try {
            final MChipEngine currentEngine;
            // The check, the build and the read happen under the same lock as buildEngine and
            // stopEngine. No other locked method can change the field between them.
            synchronized (this) {
                if (!isEngineInitialized()) {
                    buildEngine();
                }
                currentEngine = this.engine;
            }
            final DsrpOutputData outputData = currentEngine.processDsrp(new DsrpInputDataAdapter(remotePaymentData));
            return createDsrpOutcome(outputData);
        } catch (TransactionDeclinedException e) {
            MtpLogger.logThrowable(TAG, e, "Remote transaction declined.");
            return createDsrpOutcome(DsrpTransactionOutcome.Result.DECLINED);
        } catch (InvalidProfileException | MeaCardException e) {
            MtpLogger.logThrowable(TAG, e, "Card profile does not support remote transactions.");
            return createDsrpOutcome(DsrpTransactionOutcome.Result.ERROR_INCOMPATIBLE_PROFILE);
        } catch (IllegalArgumentException e) {
            MtpLogger.logThrowable(TAG, e, "Invalid remote transaction data.");
            return createDsrpOutcome(DsrpTransactionOutcome.Result.ERROR_INVALID_INPUT);
        } catch (MeaCryptoException | RuntimeException e) {
            MtpLogger.logThrowable(TAG, e, "Failed to process remote transaction.");
            return createDsrpOutcome(DsrpTransactionOutcome.Result.INTERNAL_ERROR);
        }
    }

    /**
     * An OK outcome over the engine's output; see DsrpOutputData for what each field holds.
     */
    private static DsrpTransactionOutcome createDsrpOutcome(final DsrpOutputData outputData) {
        // The result is always OK, with no error info. Each getOutputData call creates a new
        // wrapper that reads the engine output's fields when its getters run.
        return new DsrpTransactionOutcome() {
            @Override
            public Result getResult() {
                return Result.OK;
            }

            @Nullable
            @Override
            public SdkError getErrorInfo() {
                return null;
            }

            @Override
            public OutputData getOutputData() {
                return new OutputData() {
                    @Override
                    public byte[] getTransactionCryptogramData() {
                        return outputData.cryptogramData;
                    }

                    @Override
                    public RemoteCryptogramType getCryptogramType() {
                        // Converted by constant name when called. A name missing from
                        // RemoteCryptogramType throws IllegalArgumentException from this getter,
                        // not when the outcome is built.
                        return RemoteCryptogramType.valueOf(outputData.cryptogramDataType.name());
                    }

                    @Override
                    public String getPan() {
                        return outputData.merchantId;
                    }

                    @Override
                    public int getPanSequenceNumber() {
                        // Masking keeps the low eight bits as a value from 0 to 255; a stored byte
                        // 0x81 gives 129 instead of the signed -127.
                        return outputData.cardholderData & 0xFF;
                    }

                    @Override
                    public String getTrack2Data() {
                        return outputData.terminalId;
                    }

                    @Override
                    public String getExpirationDate() {
                        return outputData.date;
                    }

                    @Override
                    public byte[] getTransactionId() {
                        return outputData.transactionId;
                    }

                    @Nullable
                    @Override
                    public byte[] getPar() {
                        return outputData.extraData;
                    }
                };
            }
        };
    }

    @Override
    public void saveData() {
        // Nothing is kept outside the card database.
    }
}
