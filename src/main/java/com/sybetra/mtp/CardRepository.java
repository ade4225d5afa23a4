/*
 * Keeps an in-memory cache of cards, transaction limits and a last-update time on top of a
 * TransactionDataStore that the constructor creates, and forwards most other calls straight to
 * that store. Construction hands the store the crypto operations and Gson mapper, then fills the
 * cache only if the store reports stored data. Most methods that change cards or limits in the
 * store then reload the matching part of the cache, so findCard, lookupCard, getCardByUuid and
 * getTransactionLimit scan memory instead of querying the store. Cache access is synchronized on
 * the instance, while plain forwarders are not.
 */
package com.sybetra.mtp;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Currency;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.google.gson.Gson;

class CardRepository implements CardDatabase {

    /**
     * Cached copy of the store's timestamp: reloadTimestamp, resetCounters and updateCardCounters
     * set it, and getLastSyncTime returns it. It stays 0 when the store held no data at
     * construction.
     */
    private long lastUpdateTime;
    /**
     * Card cache. Because it is a HashSet, adding a card equal by equals and hashCode to one
     * already held leaves the held one in place, and iteration order is unspecified.
     */
    private final Set<TokenDigitizationResponse> cards = new HashSet<>();
    /**
     * One instance kept for the object's whole life; reloadTransactionLimits overwrites its
     * contents instead of replacing it.
     */
    private final TransactionLimitsData transactionLimits = new TransactionLimitsData();
    private final TransactionDataStore storage;
    private final Context context;

    /**
     * Private, so instances come only from create; the store is built here and never swapped.
     */
    private CardRepository(final Context context, final Gson mapper) throws
            InvalidInputException, MeaInternalException, MeaCryptoException {

        CryptoCipher crypto = CryptoServiceProvider.getCryptoOperations(context);
        this.context = context;
        this.storage = new LdeManagerImpl();
        // The store gets the crypto operations and mapper before refreshAll reads from it.
        this.storage.saveRequest(crypto, mapper);
        this.refreshAll();
    }

    @NonNull
    public static CardDatabase create(final Context context, final Gson mapper) throws
            InvalidInputException, MeaInternalException, MeaCryptoException {

        return new CardRepository(context, mapper);
    }

    /**
     * When the store is not initialized nothing is loaded, which leaves an empty card set, default
     * limits and a zero last-update time.
     */
    private void refreshAll() throws MeaInternalException {
        if (this.hasStoredData()) {
            reloadCards();
            reloadTransactionLimits();
            reloadTimestamp();
        }
    }

    private synchronized void reloadCards() throws MeaInternalException {
        // Clearing first means a null list from the store leaves the cache empty rather than
        // holding stale cards.
        this.cards.clear();
        final CardList list = this.storage.getLimits();
        if (list != null) {
            this.cards.addAll(list.getCards());
        }
    }

    private synchronized void reloadTimestamp() throws MeaInternalException {

        this.lastUpdateTime = this.storage.getTimestamp();
    }

    private synchronized void reloadTransactionLimits() throws MeaInternalException {

        final TransactionLimitsData limits = this.storage.getCardRecordStore();
        // Values are copied into the held object after clearing it rather than replacing it.
        // Readers take the same lock, so they see either the old limits or the new ones.
        this.transactionLimits.clearTransactionLimits();
        this.transactionLimits.setDefaultMaxAmount(limits.getDefaultMaxAmount());
        this.transactionLimits.setTransactionLimits(limits.getTransactionLimits());
    }

    @Nullable
    @Override
    public synchronized TokenDigitizationResponse findCard(final String tokenUniqueReference) {

        // Linear scan that returns the first card whose token reference matches, or null. A null
        // argument throws NullPointerException from equals.
        for (TokenDigitizationResponse card : this.cards) {
            if (tokenUniqueReference.equals(card.getTokenUniqueReference())) {
                return card;
            }
        }
        return null;
    }

    @Override
    public ByteData getLdeKey() throws MeaInternalException {
        return this.storage.getEmvData();
    }

    @Override
    public CredentialRecord2[] getCardKeys(final String tokenUniqueReference) throws MeaInternalException {

        return this.storage.getKeys(tokenUniqueReference);
    }

    @Override
    public synchronized void clearCardData(final String tokenUniqueReference) throws MeaInternalException {

        // Keys are deleted in the store first, then the card cache is rebuilt so it reflects
        // whatever the store now holds.
        this.storage.deleteKeys(tokenUniqueReference);
        this.reloadCards();
    }

    @Override
    public synchronized void clearCardPin(final String tokenUniqueReference) throws InvalidInputException, MeaInternalException {

        this.storage.deleteRecord(tokenUniqueReference);
        this.reloadCards();
    }

    @Override
    public List<TransactionLogRecord> getTransactionLogs(final String tokenUniqueReference) throws MeaInternalException {

        return this.storage.getTransactionLogs(tokenUniqueReference);
    }

    @Override
    public String getDeviceKeyId() throws MeaInternalException {
        return this.storage.getStoredDeviceId();
    }

    @Override
    public MeaCardState getCardState(final String cardUuid) throws InvalidInputException {

        // An unknown UUID throws InvalidInputException from getCardByUuid rather than returning
        // null.
        final TokenDigitizationResponse card = this.getCardByUuid(cardUuid);
        return card.getCardState();
    }

    @Override
    public Context getContext() {
        return this.context;
    }

    @Override
    public Integer getDatabaseVersion() throws MeaInternalException {
        return this.storage.getRecordCount();
    }

    @Override
    public boolean isDatabaseReady() {
        return this.storage.isReady();
    }

    @Nullable
    @Override
    public synchronized Integer getTransactionCount() {

        // Reads the default maximum amount from the cached limits, not from the store; the result
        // may be null.
        return this.transactionLimits.getDefaultMaxAmount();
    }

    @Override
    public List<TransactionLogRecord> getAllTransactionLogs() throws MeaInternalException {

        return this.storage.getAllTransactionLogs();
    }

    @Nullable
    @Override
    public String getDefaultCardId() throws MeaInternalException {

        return this.storage.getStoredName();
    }

    @Override
    public synchronized void close() {

        // Only the card cache is emptied; limits and lastUpdateTime keep their values. findCard
        // and lookupCard return null until reloadCards runs again, through listCards(true) or a
        // card-changing method.
        this.cards.clear();
        this.storage.flush();
    }

    @NonNull
    @Override
    public synchronized List<MeaTransactionLimit> getTransactionLimits() {

        // Copies the list so callers cannot change the cached one; the limit objects themselves
        // are shared.
        return new ArrayList<>(this.transactionLimits.getTransactionLimits());
    }

    @Override
    public TransactionDataStore getDataProvider() {

        return this.storage;
    }

    public boolean hasStoredData() {

        return this.storage.isInitialized();
    }

    @Nullable
    @Override
    public String getStoredKey() throws MeaInternalException {

        return this.storage.getStoredIdentifier();
    }

    @Override
    public void removeCard(final String cardId) throws MeaInternalException {

        this.storage.deleteCard(cardId);
    }

    @Override
    public synchronized void uninstallApp() throws MeaInternalException {

        // Only the limits cache is reloaded afterwards; the card cache and lastUpdateTime keep
        // their previous values.
        this.storage.clearAll();
        this.reloadTransactionLimits();
    }

    @Override
    public synchronized void resetCounters() throws MeaInternalException {
        // The store's counter becomes the new stored timestamp and then the cached last-update
        // time, so the cache changes only if the store write does not throw.
        final long counter = this.storage.getCounter();
        this.storage.setTimestamp(counter);
        this.lastUpdateTime = counter;
    }

    @Nullable
    @Override
    public synchronized TokenDigitizationResponse lookupCard(final String eligibilityReceipt) {

        for (TokenDigitizationResponse card : this.cards) {
            // Cards without an eligibility receipt are skipped. The match is on the receipt's
            // value, the first match wins, and null comes back when none matches.
            if ((card.getEligibilityReceipt() != null) && eligibilityReceipt.equals(card.getEligibilityReceipt().getValue())) {
                return card;
            }
        }
        return null;
    }

    @Override
    @Nullable
    public CardProfileRecord getDeviceSettings() throws MeaInternalException {

        return this.storage.getProfile();
    }

    @Override
    public void unlockCard(final String tokenUniqueReference) throws MeaInternalException {

        this.storage.deleteSettings(tokenUniqueReference);
    }

    @Override
    @Nullable
    public Long getCardTimestamp(final String cardId) throws MeaInternalException {

        return this.storage.getLimit(cardId);
    }

    @NonNull
    public synchronized TokenDigitizationResponse getCardByUuid(final String uuid) throws InvalidInputException {

        // Unlike findCard, a missing UUID throws instead of returning null, so callers such as
        // getCardState need no null check.
        for (TokenDigitizationResponse card : this.cards) {
            if (uuid.equals(card.getUuid())) {
                return card;
            }
        }
        throw new InvalidInputException("Invalid Card UUID. " + uuid);
    }

    @Override
    public void setEnabled(final boolean disable) throws MeaInternalException {

        // The flag goes to the store unchanged; its meaning is decided there.
        this.storage.setFlag(disable);
    }

    @Override
    public synchronized List<TokenDigitizationResponse> listCards(final boolean refresh) throws MeaInternalException {

        // With refresh false the current cache is returned as is. It can be stale after removeCard
        // or unlockCard, because those do not reload.
        if (refresh) {
            this.reloadCards();
        }
        return new ArrayList<>(this.cards);
    }

    @NonNull
    @Override
    public synchronized LvtRecordsEntry getCardPolicy() throws MeaInternalException {
        return this.storage.getSettings();
    }

    @Override
    public synchronized LdePinState getLdePinState() {

        return this.storage.getPinState();
    }

    @Override
    public void saveLdeKey(@Nullable ByteData key, @Nullable String deviceKeyId) throws InvalidInputException, MeaInternalException {

        this.storage.saveEmvData(key, deviceKeyId);
    }

    @Override
    public void setSchemaVersion(int schemaVersion) throws ConfigurationException, MeaInternalException {

        this.storage.setCounterValue(schemaVersion);
    }

    @Override
    public synchronized void updateCard(final TokenDigitizationResponse cardResponse) throws InvalidInputException, MeaCardException, MeaInternalException {

        // The store is written first, so a throw leaves the cache unchanged. A non-null card is
        // then added directly without a reload, and if an equal card is already cached the older
        // object stays.
        this.storage.updateCardRecord(cardResponse);
        if (cardResponse != null) {
            this.cards.add(cardResponse);
        }
    }

    @Override
    public synchronized void setCardState(final String cardId, final MeaCardState state)
            throws InvalidInputException, MeaInternalException {

        this.storage.setCardState(cardId, state);
        this.reloadCards();
    }

    @Override
    public synchronized void storeTransactionLimits(@NonNull final List<MeaTransactionLimit> limits) throws MeaInternalException {

        this.storage.saveLimits(limits);
        this.reloadTransactionLimits();
    }

    @Override
    public void setYellowPathState(final String tokenUniqueReference, final MeaCardYellowPathState status)
            throws InvalidInputException, MeaInternalException {

        // Not synchronized itself, but reloadCards takes the instance lock for the rebuild.
        this.storage.setYellowPathState(tokenUniqueReference, status);
        this.reloadCards();
    }

    @Nullable
    @Override
    public synchronized MeaTransactionLimit getTransactionLimit(@NonNull final Currency currency) {

        // Matches on the currency code string and returns the first limit found, or null; the
        // Currency objects are not compared directly.
        for (MeaTransactionLimit limit : this.transactionLimits.getTransactionLimits()) {
            if (limit.getCurrency().getCurrencyCode().equals(currency.getCurrencyCode())) {
                return limit;
            }
        }
        return null;
    }

    @Nullable
    @Override
    public MobileCardData findSingleUseKey(final String tokenUniqueReference, final SingleUseKeyStatus status, final boolean isAtc)
            throws MeaInternalException {

        return this.storage.getKeyBundle(tokenUniqueReference, status, isAtc);
    }

    @Nullable
    @Override
    public Integer countSingleUseKeys(final String tokenUniqueReference, final SingleUseKeyStatus status) throws MeaInternalException {

        return this.storage.getKeyCounter(tokenUniqueReference, status);
    }

    @Override
    public synchronized long getLastSyncTime() {

        return this.lastUpdateTime;
    }

    @Override
    public void updateCardStatus(final String tokenUniqueReference, final int status, final int statusReason, @Nullable final String phone)
            throws MeaInternalException {

        this.storage.saveRecord(tokenUniqueReference, status, statusReason, phone);
    }

    @Override
    public void updateSingleUseKeyStatus(final String cardId, final SingleUseKeyStatus oldStatus, final SingleUseKeyStatus newStatus)
            throws MeaInternalException {

        this.storage.swapKeyStatus(cardId, oldStatus, newStatus);
    }

    @Override
    public void saveCardDetails(final String tokenUniqueReference, final String tokenReferenceId, final String dpan, final TransactionLogRecord2 pendingTransaction)
            throws MeaInternalException {

        this.storage.saveCardData(tokenUniqueReference, tokenReferenceId, dpan, pendingTransaction);
    }

    @Override
    public void saveTransactionLogs(final List<TransactionLogRecord> transactionLogRecords) throws MeaInternalException {

        this.storage.saveTransactionLogs(transactionLogRecords);
    }

    @Override
    public void saveSingleUseKeys(final String cardId, final List<SingleUseKeyStatus> statuses, final boolean isAtc, final List<CredentialRecord> keys)
            throws MeaInternalException {

        this.storage.saveKeyBatch(cardId, statuses, isAtc, keys);
    }

    @Override
    public void saveSettings(final CardProfileRecord data) throws InvalidInputException, MeaInternalException {

        this.storage.saveProfile(data);
    }

    @Override
    public synchronized void saveCard(final TokenDigitizationResponse cardResponse) throws InvalidInputException, MeaInternalException {

        this.storage.saveCardRecord(cardResponse);
        this.reloadCards();
    }

    @Override
    public void setCardStateAndRecord(final String tokenUniqueReference, final MeaCardState status, final DigitizedCardInfo params)
            throws MeaInternalException, MeaCardException {

        this.storage.setCardStateWithDetails(tokenUniqueReference, status, params);
        this.reloadCards();
    }

    @Nullable
    @Override
    public DigitizedCardInfo findCardData(final String tokenUniqueReference) throws MeaInternalException {

        return this.storage.getCardRecord(tokenUniqueReference);
    }

    @Override
    public synchronized void setCardPinState(final String tokenUniqueReference, final LdePinState state)
            throws InvalidInputException, MeaInternalException {

        this.storage.setCardPinState(tokenUniqueReference, state);
        this.reloadCards();
    }

    @Override
    public synchronized void setLdePinState(final LdePinState state) throws InvalidInputException, MeaInternalException {

        this.storage.setPinState(state);
    }

    @Override
    public synchronized void storeTransactionLimit(@NonNull final MeaTransactionLimit limit) throws MeaInternalException {

        // Starts from the stored limits, not the cache, and replaces every entry with the same
        // currency code while keeping list order. For stored [EUR 50, USD 100], a new USD 80 gives
        // [EUR 50, USD 80].
        final List<MeaTransactionLimit> limitsList = this.storage.getCardRecordStore().getTransactionLimits();
        final List<MeaTransactionLimit> tmpList = new ArrayList<>();
        boolean added = false;
        for (MeaTransactionLimit it : limitsList) {
            if (it.getCurrency().getCurrencyCode().equals(limit.getCurrency().getCurrencyCode())) {
                tmpList.add(limit);
                added = true;
            } else {
                tmpList.add(it);
            }
        }

        // No entry had the code, so the new limit is appended: a GBP 30 limit on [EUR 50, USD 100]
        // gives [EUR 50, USD 100, GBP 30].
        if (!added) {
            tmpList.add(limit);
        }

        // Saves the merged list, then reloads so the cache matches the store.
        this.storage.saveLimits(tmpList);
        this.reloadTransactionLimits();
    }

    @Override
    public synchronized void setDefaultCurrency(final Currency currency) throws MeaInternalException {

        // Removes every stored limit whose currency code matches; for example, [EUR 50, USD 100]
        // with USD becomes [EUR 50]. A null currency skips the save and only reloads the cache.
        if (currency != null) {
            final List<MeaTransactionLimit> limitsList = this.storage.getCardRecordStore().getTransactionLimits();
            final List<MeaTransactionLimit> tmpList = new ArrayList<>();
            for (MeaTransactionLimit it : limitsList) {
                if (!it.getCurrency().getCurrencyCode().equals(currency.getCurrencyCode())) {
                    tmpList.add(it);
                }
            }
            this.storage.saveLimits(tmpList);
        }
        this.reloadTransactionLimits();
    }

    @Override
    public synchronized void setTransactionCount(final Integer count) throws MeaInternalException {

        // The count goes to the store's counter, and then the limits cache is reloaded from the
        // store.
        this.storage.setCounter(count);
        this.reloadTransactionLimits();
    }

    @Override
    public synchronized void updateCardCounters(final String tokenUniqueReference, final int deletedCredentials, final long timeStamp, final long validateTime)
            throws MeaInternalException {

        // The timeStamp argument reaches only saveRange; validateTime becomes both the stored
        // timestamp and the cached last-update time.
        this.storage.saveRange(tokenUniqueReference, deletedCredentials, timeStamp, validateTime);
        this.storage.setTimestamp(validateTime);
        this.lastUpdateTime = validateTime;
    }
}
