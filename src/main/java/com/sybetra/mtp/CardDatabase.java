/*
 * Declares the storage contract for tokenized cards and wallet data: card records and states, PIN
 * states, the LDE key, single-use keys with their statuses, transaction logs and counters,
 * transaction limits and device settings. Many operations are keyed by a card id string. The
 * declared checked failures are MeaInternalException, InvalidInputException,
 * ConfigurationException and MeaCardException. isDatabaseReady, getTransactionCount and the two
 * card finders declare no checked exception.
 */
package com.sybetra.mtp;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Currency;
import java.util.List;

/**
 * Package-private, so only code in this package can depend on it.
 */
interface CardDatabase {

    void close();
    Context getContext();

    void setLdePinState(LdePinState state) throws InvalidInputException, MeaInternalException;
    LdePinState getLdePinState();
    boolean isDatabaseReady();
    void setSchemaVersion(int version) throws ConfigurationException, MeaInternalException;
    Integer getDatabaseVersion() throws MeaInternalException;
    void saveCard(TokenDigitizationResponse record) throws InvalidInputException, MeaInternalException;
    void setCardState(String cardId, MeaCardState state) throws InvalidInputException, MeaInternalException;
    void unlockCard(String id) throws MeaInternalException;
    ByteData getLdeKey() throws MeaInternalException;
    /**
     * Both arguments are nullable, so callers may pass null for either the key or its id.
     */
    void saveLdeKey(@Nullable ByteData key, @Nullable String keyId) throws InvalidInputException, MeaInternalException;
    void saveCardDetails(String cardId, @Nullable String pan, String panDestination, TransactionLogRecord2 source) throws MeaInternalException;
    /**
     * May return null. The key is chosen by card id, status and the isMk flag together.
     */
    @Nullable MobileCardData findSingleUseKey(String cardId, SingleUseKeyStatus status, boolean isMk) throws MeaInternalException;
    TransactionDataStore getDataProvider();
    void saveSingleUseKeys(String cardId, List<SingleUseKeyStatus> statuses, boolean isMk, List<CredentialRecord> records) throws MeaInternalException;
    void updateSingleUseKeyStatus(String cardId, SingleUseKeyStatus oldStatus, SingleUseKeyStatus newStatus) throws MeaInternalException;
    void setCardStateAndRecord(String cardId, MeaCardState cardState, DigitizedCardInfo record) throws MeaInternalException, MeaCardException;
    void setYellowPathState(String cardId, MeaCardYellowPathState state) throws InvalidInputException, MeaInternalException;
    /**
     * Takes a nullable id and may return null, so callers must handle a missing card.
     */
    @Nullable TokenDigitizationResponse findCard(@Nullable String cardId);
    String getStoredKey() throws MeaInternalException;
    void updateCard(TokenDigitizationResponse newData) throws InvalidInputException, MeaCardException, MeaInternalException;
    void clearCardPin(String cardId) throws InvalidInputException, MeaInternalException;
    /**
     * Keyed by the PAN destination rather than the card id. It takes integer statuses and a
     * nullable reason.
     */
    void updateCardStatus(String panDest, int newPanStatus, int tokenStatus, @Nullable String statusReason) throws MeaInternalException;
    void saveSettings(CardProfileRecord profile) throws InvalidInputException, MeaInternalException;
    void updateCardCounters(String cardId, int atc, long availableKeys, long availableMk) throws MeaInternalException;
    void clearCardData(String cardId) throws MeaInternalException;
    void removeCard(String cardId) throws MeaInternalException;
    Long getCardTimestamp(String cardId) throws MeaInternalException;
    void saveTransactionLogs(List<TransactionLogRecord> transactions) throws MeaInternalException;
    void resetCounters() throws MeaInternalException;
    void setEnabled(boolean enabled) throws MeaInternalException;
    /**
     * The result is boxed and nullable, so an absent count is distinct from zero.
     */
    @Nullable Integer countSingleUseKeys(String cardId, SingleUseKeyStatus status) throws MeaInternalException;
    CredentialRecord2[] getCardKeys(String cardId) throws MeaInternalException;
    Integer getTransactionCount();
    /**
     * Accepts null, which the boxed Integer returned by getTransactionCount can also carry.
     */
    void setTransactionCount(@Nullable Integer count) throws MeaInternalException;
    List<TransactionLogRecord> getAllTransactionLogs() throws MeaInternalException;
    List<TransactionLogRecord> getTransactionLogs(String cardId) throws MeaInternalException;
    MeaCardState getCardState(String cardId) throws InvalidInputException;
    void setDefaultCurrency(Currency defaultCurrency) throws MeaInternalException;
    void setCardPinState(String cardId, LdePinState state) throws InvalidInputException, MeaInternalException;
    /**
     * Same nullable contract as findCard: a null or unknown id may give null.
     */
    @Nullable TokenDigitizationResponse lookupCard(@Nullable String id);
    String getDefaultCardId() throws MeaInternalException;
    void uninstallApp() throws MeaInternalException;
    void storeTransactionLimits(@NonNull List<MeaTransactionLimit> limits) throws MeaInternalException;
    /**
     * Declared non-null, so an empty list rather than null means there are no limits.
     */
    @NonNull List<MeaTransactionLimit> getTransactionLimits();
    MeaTransactionLimit getTransactionLimit(@NonNull Currency currency);
    void storeTransactionLimit(@NonNull MeaTransactionLimit limit) throws MeaInternalException;
    CardProfileRecord getDeviceSettings() throws MeaInternalException;
    String getDeviceKeyId() throws MeaInternalException;
    long getLastSyncTime();
    List<TokenDigitizationResponse> listCards(boolean all) throws MeaInternalException;
    @Nullable DigitizedCardInfo findCardData(String cardId) throws MeaInternalException;
    /**
     * Declared non-null, unlike findCardData, so an implementation must return a policy entry or
     * throw.
     */
    @NonNull LvtRecordsEntry getCardPolicy() throws MeaInternalException;

}
