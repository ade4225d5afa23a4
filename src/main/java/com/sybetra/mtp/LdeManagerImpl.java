/*
 * Storage facade for TransactionDataStore that forwards each call to one of several repositories
 * sharing one PersistenceProvider. saveRequest must run first: it gets the provider from the given
 * cipher and converter, builds every repository and, if needed, initializes the LDE session. Until
 * then the repository fields are null. Most methods are synchronized on this object. The
 * registration flag and the wallet PIN state live in PreferencesManager, and their methods are not
 * synchronized. Some calls check isInitialized and throw MeaInternalException with code 101; the
 * others forward directly.
 */
package com.sybetra.mtp;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import com.google.gson.Gson;

class LdeManagerImpl implements TransactionDataStore {

    /**
     * Set by saveRequest; flush reads its storage directly.
     */
    private PersistenceProvider persistence;
    private CardListStore cardRepository;
    private SingleUseKeyRepository keyRepository;
    private LdeSession ldeSession;
    private TransactionLogStorage transactionLogStorage;
    private TransactionLimitsRepository limitsRepository;
    private LvtRecordStore lvtRecordStore;
    private MobileKeysStorage mobileKeysStorage;

    /**
     * Leaves every field null, so nothing works until saveRequest binds the repositories.
     */
    public LdeManagerImpl() {
    }

    /**
     * Checks the initialization status of the LDE Manager.
     * If the manager is not initialized, throws a MeaInternalException.
     *
     * @throws MeaInternalException If the LDE Manager is not initialized.
     */
    private void checkInitialized() throws MeaInternalException {
        if (!isInitialized()) {
            throw new MeaInternalException("LDE not initialized.", 101);
        }
    }

    @Override
    public synchronized void saveRequest(CryptoCipher cryptoCipher, Gson requestJsonConverter)
            throws InvalidInputException, MeaInternalException {
        if (cryptoCipher == null) {
            throw new InvalidInputException("Crypto service is null.");
        }

        // Each call rebinds all the repositories to the provider returned for this cipher and
        // converter, replacing any from an earlier call. The session is initialized only when it
        // reports that it is not yet initialized.
        persistence = PersistenceProvider.getInstance(cryptoCipher, requestJsonConverter);
        bindPersistence(persistence);

        if (!isInitialized()) {
            ldeSession.initialize();
        }
    }

    @Override
    public synchronized void saveCardRecord(TokenDigitizationResponse cardRecord)
            throws InvalidInputException, MeaInternalException {
        // The checks run in order: initialized session, non-null card, then non-empty eligibility
        // receipt value.
        checkInitialized();

        if (cardRecord == null) {
            throw new InvalidInputException("Invalid card.");
        }

        MeaEligibilityReceipt eligibilityReceipt = cardRecord.getEligibilityReceipt();

        if (eligibilityReceipt == null || TextUtils.isEmpty(eligibilityReceipt.getValue())) {
            throw new InvalidInputException("Invalid eligibility receipt.");
        }

        cardRepository.addCard(cardRecord);
    }

    @Override
    public synchronized ByteData getEmvData() throws MeaInternalException {
        return ldeSession.getLdeStatus();
    }

    @Override
    public synchronized void clearAll() {
        // Calls only the limits repository's deleteEntry; no other repository is touched.
        limitsRepository.deleteEntry();
    }

    @Override
    public synchronized void deleteKeys(String cardUuid) throws MeaInternalException {
        // Calls removeCard with the id as given, while deleteRecord below validates the id and
        // calls deleteCard.
        cardRepository.removeCard(cardUuid);
    }

    @Override
    public synchronized void deleteRecord(String cardUuid)
            throws InvalidInputException, MeaInternalException {
        if (cardUuid == null || cardUuid.isEmpty()) {
            throw new InvalidInputException("Invalid Card UUID.");
        }

        cardRepository.deleteCard(cardUuid);
    }

    @Override
    public synchronized List<TransactionLogRecord> getTransactionLogs(String cardUuid)
            throws MeaInternalException {
        return transactionLogStorage.getLogsForCard(cardUuid);
    }

    @Override
    public synchronized String getStoredDeviceId()
            throws MeaInternalException {
        return ldeSession.getLdeSalt();
    }

    @Override
    public synchronized @Nullable Long getLimit(String cardUuid) throws MeaInternalException {
        return keyRepository.getEarliestExpiry(cardUuid);
    }

    @Override
    public synchronized Integer getRecordCount() throws MeaInternalException {
        return ldeSession.getLdeCounter();
    }

    @Override
    public synchronized void flush() {
        // Has no initialization check; it needs persistence to have been set by saveRequest.
        persistence.getStorage().flush();
    }

    @Override
    public synchronized CardList getLimits() throws MeaInternalException {
        checkInitialized();

        return cardRepository.getCardList();
    }

    @Override
    public synchronized @NonNull TransactionLimitsData getCardRecordStore() throws MeaInternalException {
        checkInitialized();

        return limitsRepository.getLimits();
    }

    @Override
    public synchronized List<TransactionLogRecord> getAllTransactionLogs()
            throws MeaInternalException {
        return transactionLogStorage.getAllLogs();
    }

    @Override
    public synchronized TransactionCredentialsStore getSettingsRecord() throws MeaInternalException {
        return keyRepository.getStore();
    }

    @Override
    public boolean isReady() {
        // Reads the IS_REGISTERED preference, which setFlag writes; it does not depend on the
        // repositories.
        return PreferencesManager.getInstance().getBoolean("IS_REGISTERED");
    }

    @Override
    public synchronized boolean isInitialized() {
        // Delegates to the session, so saveRequest must have created one first.
        return ldeSession.isInitialized();
    }

    @Override
    public synchronized String getStoredName() throws MeaInternalException {
        return ldeSession.getDeviceFingerprint();
    }

    @Override
    public synchronized void replaceTransactionLogs(List<TransactionLogRecord> transactionLogs)
            throws MeaInternalException {
        transactionLogStorage.addTransactionLogs(transactionLogs);
    }

    @Override
    public synchronized CredentialRecord2[] getKeys(String cardUuid) throws MeaInternalException {
        return keyRepository.getCredentialStatuses(cardUuid);
    }

    @NonNull
    @Override
    public synchronized LvtRecordsEntry getSettings() throws MeaInternalException {
        return lvtRecordStore.getRecords();
    }

    @Override
    public synchronized long getCounter() throws MeaInternalException {
        return lvtRecordStore.getTotal();
    }

    @Override
    public synchronized void deleteSettings(String targetCredentialId) throws MeaInternalException {
        keyRepository.removeAllFor(targetCredentialId);
    }

    @Override
    public synchronized CardProfileRecord getProfile() throws MeaInternalException {
        return mobileKeysStorage.getMobileKeys();
    }

    @Override
    public synchronized void deleteCard(String cardUuid) throws MeaInternalException {
        transactionLogStorage.removeLogsForCard(cardUuid);
    }

    @Override
    public LdePinState getPinState() {
        // Reads WALLET_PIN_STATE as an int and maps it with LdePinState.fromCode; setPinState
        // writes it with getCode.
        return LdePinState.fromCode(PreferencesManager.getInstance().getInt("WALLET_PIN_STATE"));
    }

    /**
     * Bind PersistenceProvider to DAO repositories.
     */
    private void bindPersistence(PersistenceProvider persistenceProvider) {
        // Replaces every repository field at once, so none still points to a provider from an
        // earlier call.
        ldeSession = new LdeSession(persistenceProvider);
        keyRepository = new SingleUseKeyRepository(persistenceProvider);
        transactionLogStorage = new TransactionLogStorage(persistenceProvider, 10);
        limitsRepository = new TransactionLimitsRepository(persistenceProvider);
        cardRepository = new CardListStore(persistenceProvider);
        lvtRecordStore = new LvtRecordStore(persistenceProvider);
        mobileKeysStorage = new MobileKeysStorage(persistenceProvider);
    }

    @Override
    public synchronized void saveLimits(@NonNull List<MeaTransactionLimit> meaTransactionLimits)
            throws MeaInternalException {
        // Limits are stored only after the session is initialized.
        checkInitialized();

        limitsRepository.setLimits(meaTransactionLimits);
    }

    @Override
    public synchronized long getTimestamp() throws MeaInternalException {
        return keyRepository.getLvtRecordsModified();
    }

    @Override
    public synchronized String getStoredIdentifier() throws MeaInternalException {
        return ldeSession.getLdeToken();
    }

    @Override
    public synchronized void saveEmvData(ByteData publicKey, String remoteManagementUrl)
            throws InvalidInputException, MeaInternalException {
        // publicKey is checked first; the URL must then be non-null and non-empty before the
        // session stores both.
        if (publicKey == null) {
            throw new InvalidInputException("Wallet sessionId is null.");
        }
        if (remoteManagementUrl == null || remoteManagementUrl.isEmpty()) {
            throw new InvalidInputException("Invalid remote management URL.");
        }

        ldeSession.updateSettings(publicKey, remoteManagementUrl);
    }

    @Override
    public synchronized void setCounterValue(int counterValue)
            throws ConfigurationException, MeaInternalException {
        // Negative values throw ConfigurationException; for example, -1 is rejected and 0 reaches
        // the session.
        if (counterValue < 0) {
            throw new ConfigurationException("Incorrect wallet session request counter value.");
        }

        ldeSession.applyState(counterValue);
    }

    @Override
    public synchronized void updateCardRecord(TokenDigitizationResponse cardRecord)
            throws InvalidInputException, MeaInternalException {
        if (cardRecord == null) {
            throw new InvalidInputException("updateCard(): Invalid card.");
        }
        cardRecord.getUuid();
        String cardUuid = cardRecord.getUuid();

        if (cardUuid == null || cardUuid.isEmpty()) {
            throw new InvalidInputException("Invalid card UUID.");
        }

        // A null receipt object becomes a null string, so the check below covers both a missing
        // receipt and an empty value.
        String eligibilityReceipt = cardRecord.getEligibilityReceipt() == null
                ? null : cardRecord.getEligibilityReceipt().getValue();

        if (eligibilityReceipt == null || eligibilityReceipt.isEmpty()) {
            throw new InvalidInputException("Invalid eligibility receipt.");
        }

        cardRepository.updateCard(cardRecord);
    }

    @Override
    public synchronized void setCardState(String cardUuid, MeaCardState cardState)
            throws InvalidInputException, MeaInternalException {
        if (cardUuid == null || cardUuid.isEmpty()) {
            throw new InvalidInputException("Invalid card UUID.");
        }
        if (cardState == null) {
            throw new InvalidInputException("Invalid card state.");
        }

        cardRepository.setCardState(cardUuid, cardState);
    }

    @Override
    public synchronized void setYellowPathState(String cardUuid, MeaCardYellowPathState cardState) throws InvalidInputException, MeaInternalException {
        // TextUtils.isEmpty covers both null and empty, which matches the explicit checks in the
        // other setters.
        if (TextUtils.isEmpty(cardUuid)) {
            throw new InvalidInputException("Invalid card Id.");
        }
        if (cardState == null) {
            throw new InvalidInputException("Invalid card state.");
        }

        cardRepository.setYellowPathState(cardUuid, cardState);
    }

    @Override
    public synchronized void setCardPinState(String cardUuid, LdePinState pinState)
            throws InvalidInputException, MeaInternalException {
        if (cardUuid == null || cardUuid.isEmpty()) {
            throw new InvalidInputException("Invalid Card UUID.");
        }
        if (pinState == null) {
            throw new InvalidInputException("Invalid PIN state.");
        }

        cardRepository.setCardPinState(cardUuid, pinState);
    }

    @Override
    public synchronized void setCardStateWithDetails(String cardUuid,
                                                     MeaCardState cardState,
                                                     DigitizedCardInfo digitizedCardInfo)
            throws MeaInternalException, MeaCardException {
        // Unlike setCardState, this method runs no argument checks; failures come from the
        // repository.
        cardRepository.setCardStateWithDetails(cardUuid, cardState, digitizedCardInfo);
    }

    @Override
    public synchronized @Nullable DigitizedCardInfo getCardRecord(String cardUuid) throws MeaInternalException {
        return cardRepository.getCardData(cardUuid);
    }

    @Override
    public synchronized void setCounter(Integer countValue) throws MeaInternalException {
        // A null Integer passes the initialization check and is handed to the limits repository as
        // is.
        checkInitialized();
        limitsRepository.setLimitCount(countValue);
    }

    @Override
    public synchronized void saveRecord(String contactlessMdSessionKeyIndex,
                                        int atc,
                                        int counter,
                                        String publicKeyHmac) throws MeaInternalException {
        // The ATC, counter and HMAC go to the key repository under the given session key index.
        keyRepository.updateCredential(contactlessMdSessionKeyIndex, atc, counter, publicKeyHmac);
    }

    @Override
    public synchronized @Nullable Integer getKeyCounter(String cardUuid,
                                                        SingleUseKeyStatus counterType)
            throws MeaInternalException {
        return keyRepository.countByStatus(cardUuid, counterType);
    }

    @Override
    public synchronized void saveSettings(TransactionCredentialsStore transactionCredentialsStore)
            throws MeaInternalException {
        keyRepository.save(transactionCredentialsStore);
    }

    @Override
    public synchronized void swapKeyStatus(String cardUuid,
                                           SingleUseKeyStatus currentKeyStatus,
                                           SingleUseKeyStatus newKeyStatus) throws MeaInternalException {
        // Moves the card's keys from currentKeyStatus to newKeyStatus in one repository call.
        keyRepository.updateStatuses(cardUuid, currentKeyStatus, newKeyStatus);
    }

    @Override
    public synchronized @Nullable MobileCardData getKeyBundle(String cardUuid,
                                                              SingleUseKeyStatus recordType,
                                                              boolean needRemoveKey) throws MeaInternalException {
        return keyRepository.findCredential(cardUuid, recordType, needRemoveKey);
    }

    @Override
    public synchronized void saveKeyBatch(String cardUuid,
                                          List<SingleUseKeyStatus> currentTypes,
                                          boolean shouldDelete,
                                          List<CredentialRecord> keysToInsert)
            throws MeaInternalException {
        // While replaceCredentials runs, no other synchronized method of this facade can run.
        keyRepository.replaceCredentials(cardUuid, currentTypes, shouldDelete, keysToInsert);
    }

    @Override
    public synchronized void setTimestamp(long currentTimeMillis) throws MeaInternalException {
        // getTimestamp reads back this value.
        keyRepository.setLvtRecordsModified(currentTimeMillis);
    }

    @Override
    public synchronized void saveCardData(String cardUuid,
                                          String tokenMediumId,
                                          String deviceId,
                                          TransactionLogRecord2 transactionLogRecord)
            throws MeaInternalException {
        transactionLogStorage.addTransactionLog(cardUuid, tokenMediumId, deviceId, transactionLogRecord);
    }

    @Override
    public synchronized void saveTransactionLogs(List<TransactionLogRecord> transactionLogs)
            throws MeaInternalException {
        // Writes the given logs back over the stored ones with the same ids.
        transactionLogStorage.updateTransactionLogs(transactionLogs);
    }

    @Override
    public synchronized void saveProfile(CardProfileRecord mobileKeyContainer)
            throws InvalidInputException, MeaInternalException {
        if (mobileKeyContainer == null) {
            throw new InvalidInputException("Key container is null.");
        }

        mobileKeysStorage.storeMobileKeys(mobileKeyContainer);
    }

    @Override
    public synchronized void saveRange(String eligibilityReceipt,
                                       int atcLowerLimit,
                                       long expiryTimestamp,
                                       long expiryTimestamp2) throws MeaInternalException {
        // The receipt, ATC lower limit and both expiry timestamps are passed to the record store
        // in the same order.
        lvtRecordStore.addRecord(eligibilityReceipt, atcLowerLimit, expiryTimestamp, expiryTimestamp2);
    }

    @Override
    public void setFlag(boolean flag) throws MeaInternalException {
        // A false return from putBoolean becomes MeaInternalException, so a failed write is
        // reported.
        boolean isSuccess = PreferencesManager.getInstance().putBoolean("IS_REGISTERED", flag);
        if (!isSuccess) {
            throw new MeaInternalException("Unable to update the database.");
        }
    }

    @Override
    public void setPinState(LdePinState state)
            throws InvalidInputException, MeaInternalException {
        if (state == null) {
            throw new InvalidInputException("PIN state is null.");
        }
        // Stores the numeric code of the state; as in setFlag, a failed write throws
        // MeaInternalException.
        boolean isSuccess = PreferencesManager.getInstance().putInt("WALLET_PIN_STATE", state.getCode());
        if (!isSuccess) {
            throw new MeaInternalException("Unable to update the database.");
        }
    }
}
