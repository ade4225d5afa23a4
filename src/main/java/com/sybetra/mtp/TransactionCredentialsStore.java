/*
 * Keeps every card's single-use transaction credentials in one list, serialized by Gson through
 * the field names given in the SerializedName annotations. Lookups match records by card id,
 * combined with ATC, record id or status, and skip null entries. Replacements find a record first
 * and then overwrite it in place by index. All methods that touch the list are synchronized on the
 * store, and because Java monitors are reentrant, the replace methods can call the lookup methods
 * while holding the lock.
 */
package com.sybetra.mtp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import com.google.gson.annotations.SerializedName;
import com.google.gson.Gson;

/* default */ class TransactionCredentialsStore implements CredentialsStorage {

    /**
     * Several cards share this one list, and records keep the order in which they were added,
     * which is the order searches return first matches.
     */
    @SerializedName("transactionCredentialsList")
    private final List<CredentialRecord> transactionCredentialsList = new LinkedList<>();

    /**
     * Stored and returned as given and never derived here; its accessors are not synchronized.
     */
    @SerializedName("lvtRecordsModified")
    private long lvtRecordsModified;

    public TransactionCredentialsStore() {}

    /**
     * Matches on card id together with the credential's ATC, and returns the first such record.
     */
    @Nullable
    public synchronized CredentialRecord findCredential(final String cardId,
                                                        final int version) {
        for (CredentialRecord record : transactionCredentialsList) {
            if (record != null
                    && record.getCardId().equals(cardId)
                    && record.getCredential().getAtc() == version) {
                return record;
            }
        }
        return null;
    }

    /**
     * List.indexOf locates the record by equals, so the index is that of the first element equal
     * to it.
     */
    public synchronized int indexOf(@Nullable final CredentialRecord record) {
        if (record == null) {
            return -1;
        }
        return transactionCredentialsList.indexOf(record);
    }

    /**
     * The list iterator removes records during the pass without a ConcurrentModificationException.
     */
    public synchronized void removeAllFor(final String id) {
        final ListIterator<CredentialRecord> it = transactionCredentialsList.listIterator();
        while (it.hasNext()) {
            final CredentialRecord record = it.next();
            if (record != null && record.getCardId().equals(id)) {
                it.remove();
            }
        }
    }

    /**
     * Returns a new list that shares the records themselves, so later changes to the store do not
     * alter it.
     */
    @NonNull
    public synchronized List<CredentialRecord> getAllFor(final String alias) {
        final List<CredentialRecord> result = new ArrayList<>();
        for (CredentialRecord record : transactionCredentialsList) {
            if (record != null && record.getCardId().equals(alias)) {
                result.add(record);
            }
        }
        return result;
    }

    /**
     * entryId is matched against the card id and keyId against the record id.
     */
    @Nullable
    public synchronized CredentialRecord findByKeyAndValue(final String entryId,
                                                           final String keyId) {
        for (CredentialRecord record : transactionCredentialsList) {
            if (record != null && record.getCardId().equals(entryId) && record.getId().equals(keyId)) {
                return record;
            }
        }
        return null;
    }

    public long getLvtRecordsModified() {
        return lvtRecordsModified;
    }

    /**
     * Compares each record's stored status with the numeric value of the given status.
     */
    public synchronized List<CredentialRecord> findByStatus(final String entryId,
                                                            final SingleUseKeyStatus status) {
        final List<CredentialRecord> unusedRecords = new ArrayList<>();
        for (CredentialRecord record : transactionCredentialsList) {
            if (record != null
                    && record.getCardId().equals(entryId)
                    && record.getStatus() == status.getValue()) {
                unusedRecords.add(record);
            }
        }
        return unusedRecords;
    }

    /**
     * Searches every card's records, so the first record with this id wins, whichever card it
     * belongs to.
     */
    @Nullable
    public synchronized CredentialRecord findById(final String alg) {
        for (CredentialRecord record : transactionCredentialsList) {
            if (record != null && record.getId().equals(alg)) {
                return record;
            }
        }
        return null;
    }

    /**
     * Does nothing when no record has the id.
     */
    public synchronized void replaceByKey(final String gpoResponseServiceKey,
                                          final CredentialRecord newValue) {
        final int index = indexOf(findById(gpoResponseServiceKey));
        if (index == -1) {
            return;
        }
        transactionCredentialsList.set(index, newValue);
    }

    public synchronized void replaceByKeyAndValue(final String serviceKey,
                                                  final String paymentData,
                                                  final CredentialRecord newValue) {
        // paymentData is matched as the card id and serviceKey as the record id, and nothing
        // changes when no record matches.
        final int index = indexOf(findByKeyAndValue(paymentData, serviceKey));
        if (index == -1) {
            return;
        }
        transactionCredentialsList.set(index, newValue);
    }

    public synchronized void add(final CredentialRecord cred) {
        transactionCredentialsList.add(cred);
    }

    /**
     * Removes the card's records whose status is in the list, plus, when trackAlways is set, those
     * whose credential expiry date is not in the future. Other cards' records are never touched.
     */
    public synchronized void removeByStatus(final String cardId,
                                            final List<SingleUseKeyStatus> statusList,
                                            final boolean trackAlways) {

        final ListIterator<CredentialRecord> it = transactionCredentialsList.listIterator();
        while (it.hasNext()) {
            final CredentialRecord item = it.next();
            if (item != null
                    && item.getCardId().equals(cardId)) {
                if (statusList.contains(SingleUseKeyStatus.fromValue(item.getStatus()))
                        || (trackAlways && !DateUtils2.isInFuture(item.getCredential().getExpiryDate()))) {
                    it.remove();
                }
            }
        }
    }

    public void setLvtRecordsModified(final long lvtRecordsModified) {
        this.lvtRecordsModified = lvtRecordsModified;
    }

    @Override
    public RecordType getRecordType() {
        return RecordType.TRANSACTION_CREDENTIALS;
    }

    /**
     * Synchronized so the list cannot change while Gson reads it.
     */
    @Override
    public synchronized String serialize(final Gson visitor) {
        return visitor.toJson(this);
    }
}
