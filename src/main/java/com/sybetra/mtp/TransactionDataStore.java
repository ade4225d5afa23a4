/*
 * Storage contract for a digitized card wallet: card records and their states, single-use key
 * batches and key status, transaction logs, limits, PIN state, profile and settings records,
 * counters and timestamps. Most methods declare MeaInternalException, and many that take
 * caller-supplied records or ids also declare InvalidInputException, so callers must handle
 * storage failure on almost every access. Only getPinState, isReady, clearAll, flush and
 * isInitialized declare no checked exceptions.
 */
package com.sybetra.mtp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import com.google.gson.Gson;

interface TransactionDataStore {

    CardList getLimits() throws MeaInternalException;

    void deleteRecord(String cardId) throws InvalidInputException, MeaInternalException;

    Integer getRecordCount() throws MeaInternalException;

    /**
     * Annotated nullable, so callers must handle an absent card record.
     */
    @Nullable
    DigitizedCardInfo getCardRecord(String cardId) throws MeaInternalException;

    void deleteCard(String cardId) throws MeaInternalException;

    /**
     * Annotated non-null, so callers need no null check on the result.
     */
    @NonNull
    LvtRecordsEntry getSettings() throws MeaInternalException;

    void saveSettings(TransactionCredentialsStore settingsRecord) throws MeaInternalException;

    void deleteSettings(String storeId) throws MeaInternalException;

    void saveCardData(String cardId, String paymentNetwork, String productType,
                      TransactionLogRecord2 transactionLogRecord) throws MeaInternalException;

    /**
     * Both arguments are annotated nullable; InvalidInputException is declared for rejected input.
     */
    void saveEmvData(@Nullable ByteData cardId, @Nullable String emvDataPackage)
            throws InvalidInputException, MeaInternalException;

    /**
     * Takes a source status and a target status of SingleUseKeyStatus for one card id.
     */
    void swapKeyStatus(String cardId, SingleUseKeyStatus fromStatus, SingleUseKeyStatus toStatus) throws MeaInternalException;

    /**
     * May return null, so callers must handle the case where no bundle matches the given status.
     */
    @Nullable
    MobileCardData getKeyBundle(String cardId, SingleUseKeyStatus fromState, boolean shouldSetAvailableToUsed)
            throws MeaInternalException;

    @Nullable
    Integer getKeyCounter(String cardId, SingleUseKeyStatus keyStatus) throws MeaInternalException;

    /**
     * The only method here that also declares ConfigurationException.
     */
    void setCounterValue(int counter) throws ConfigurationException, MeaInternalException;

    void saveKeyBatch(String tag, List<SingleUseKeyStatus> allowedKeyStates, boolean isFreeFormat,
                       List<CredentialRecord> dataList) throws MeaInternalException;

    void saveRequest(CryptoCipher remoteDataCryptor, Gson jsonCodec)
            throws InvalidInputException, MeaInternalException;

    void saveCardRecord(TokenDigitizationResponse tokenDigitizationResponse)
            throws InvalidInputException, MeaInternalException;

    void saveTransactionLogs(List<TransactionLogRecord> transactionLogRecords) throws MeaInternalException;

    void replaceTransactionLogs(List<TransactionLogRecord> transactionLogRecords) throws MeaInternalException;

    CardProfileRecord getProfile() throws MeaInternalException;

    void saveLimits(@NonNull List<MeaTransactionLimit> clientIdLimitsList) throws MeaInternalException;

    void setPinState(@Nullable LdePinState pinState) throws InvalidInputException, MeaInternalException;

    void saveProfile(CardProfileRecord profileRecord) throws InvalidInputException, MeaInternalException;

    void setTimestamp(long l) throws MeaInternalException;

    long getCounter() throws MeaInternalException;

    String getStoredName() throws MeaInternalException;

    String getStoredIdentifier() throws MeaInternalException;

    String getStoredDeviceId() throws MeaInternalException;

    TransactionCredentialsStore getSettingsRecord() throws MeaInternalException;

    List<TransactionLogRecord> getTransactionLogs(String cardId) throws MeaInternalException;

    List<TransactionLogRecord> getAllTransactionLogs() throws MeaInternalException;

    void setFlag(boolean z) throws MeaInternalException;

    void saveRecord(String cardId, int indexOfLog, int count, @Nullable String payload)
            throws MeaInternalException;

    void saveRange(String cardId, int resetAuthState, long validationResult, long transactionNumber)
            throws MeaInternalException;

    /**
     * This method and setCardStateWithDetails are the only two that declare MeaCardException.
     */
    void updateCardRecord(TokenDigitizationResponse tokenDigitizationResponse)
            throws InvalidInputException, MeaCardException, MeaInternalException;

    ByteData getEmvData() throws MeaInternalException;

    LdePinState getPinState();

    void setCardPinState(String cardId, LdePinState ldePinState) throws InvalidInputException, MeaInternalException;

    boolean isReady();

    long getTimestamp() throws MeaInternalException;

    void setCardState(String cardId, MeaCardState meaCardState) throws InvalidInputException, MeaInternalException;

    /**
     * Unlike setCardState, this declares MeaCardException but not InvalidInputException.
     */
    void setCardStateWithDetails(String cardId, MeaCardState meaCardState, DigitizedCardInfo digitizedCardInfo) throws MeaInternalException, MeaCardException;

    void setYellowPathState(String cardId, MeaCardYellowPathState state) throws InvalidInputException, MeaInternalException;

    CredentialRecord2[] getKeys(String cardId) throws MeaInternalException;

    void deleteKeys(String cardId) throws MeaInternalException;

    /**
     * Annotated non-null, unlike the nullable boxed Long that getLimit returns.
     */
    @NonNull
    TransactionLimitsData getCardRecordStore() throws MeaInternalException;

    @Nullable
    Long getLimit(String cardId) throws MeaInternalException;

    void setCounter(Integer counter) throws MeaInternalException;

    /**
     * clearAll, flush and isInitialized declare no checked exceptions either.
     */
    void clearAll();

    void flush();

    boolean isInitialized();
}
