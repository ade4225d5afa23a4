/*
 * Keeps transaction credentials, grouped by token reference, in one persisted
 * TransactionCredentialsStore record. Every method loads the whole store through getStore, which
 * yields a fresh empty store when nothing is saved, and the mutating methods write it back through
 * save; edits to a loaded store are kept only if save runs. Credentials are tracked by a
 * SingleUseKeyStatus value, a timestamp and an expiry date, and the store also holds an
 * LvtRecordsModified value.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;

import java.util.Date;
import java.util.List;

class SingleUseKeyRepository extends StorableEntry {
    public SingleUseKeyRepository(PersistenceProvider persistenceProvider) {
        super(persistenceProvider, RecordType.TRANSACTION_CREDENTIALS);
    }

    /**
     * A credential missing for the token and id is ignored without error and nothing is written;
     * otherwise its status and timestamp are replaced and the store saved.
     */
    public void updateCredential(String tokenUniqueReference, int credentialId, int newStatus, String timestamp) throws MeaInternalException {
        TransactionCredentialsStore store = getStore();
        CredentialRecord matchingRecord = store.findCredential(tokenUniqueReference, credentialId);
        if (matchingRecord == null) {
            return;
        }

        matchingRecord.setStatus(newStatus);
        matchingRecord.setTimestamp(timestamp);
        store.replaceByKey(matchingRecord.getId(), matchingRecord);
        save(store);
    }

    public CredentialRecord2[] getCredentialStatuses(String tokenUniqueReference) throws MeaInternalException {
        List<CredentialRecord> credentials = getStore().getAllFor(tokenUniqueReference);

        // One entry per stored credential, in getAllFor order; a token with no credentials gives
        // an empty array.
        CredentialRecord2[] statuses = new CredentialRecord2[credentials.size()];
        int credentialCount = credentials.size();
        for (int i = 0; i < credentialCount; i++) {
            CredentialRecord credentialRecord = credentials.get(i);

            int status = credentialRecord.getStatus();
            // UNUSED_ACTIVE entries and ones without a timestamp are reported with the current
            // time, set on the loaded record only, since no save follows. Example: records
            // [UNUSED_ACTIVE at t1, another status at t2] give [now, t2].
            if (status == SingleUseKeyStatus.UNUSED_ACTIVE.getValue() || credentialRecord.getTimestamp() == null) {
                credentialRecord.setTimestamp(DateUtils.formatDate(new Date(System.currentTimeMillis())));
            }

            MobileCardData mobileCardData = credentialRecord.getCredential();
            // Each record needs a credential, whose ATC is copied along with the status, timestamp
            // and verification log.
            CredentialRecord2 credentialRecord2 = new CredentialRecord2(SingleUseKeyStatus.fromValue(status), mobileCardData.getAtc(), credentialRecord.getTimestamp(), credentialRecord.getTransactionVerificationLog());
            statuses[i] = credentialRecord2;
        }

        return statuses;
    }

    /**
     * Deletes every credential for the token and saves even when there were none.
     */
    public void removeAllFor(String tokenUniqueReference) throws MeaInternalException {
        TransactionCredentialsStore store = getStore();
        store.removeAllFor(tokenUniqueReference);
        save(store);
    }

    public long getLvtRecordsModified() throws MeaInternalException {
        TransactionCredentialsStore store = getStore();
        return store.getLvtRecordsModified();
    }

    /**
     * A missing record yields a new empty store that is not written until a mutating call saves
     * it.
     */
    public TransactionCredentialsStore getStore() throws MeaInternalException {
        TransactionCredentialsStore store = (TransactionCredentialsStore) super.readEntry();
        if (store == null) {
            store = new TransactionCredentialsStore();
        }
        return store;
    }

    /**
     * Moves every credential of the token from oldStatus to newStatus, stamping each with the time
     * it is changed.
     */
    public void updateStatuses(String tokenUniqueReference, SingleUseKeyStatus oldStatus, SingleUseKeyStatus newStatus) throws MeaInternalException {
        TransactionCredentialsStore store = getStore();
        List<CredentialRecord> allRecords = store.getAllFor(tokenUniqueReference);

        updateStatuses(store, allRecords, oldStatus, newStatus);
    }

    private void updateStatuses(TransactionCredentialsStore store, List<CredentialRecord> allRecords, SingleUseKeyStatus oldStatus, SingleUseKeyStatus newStatus) throws MeaInternalException {
        for (CredentialRecord rec : allRecords) {
            Integer recStatus = rec.getStatus();
            if (recStatus == oldStatus.getValue()) {
                String timestamp = DateUtils.formatDate(new Date(System.currentTimeMillis()));

                rec.setStatus(newStatus.getValue());
                rec.setTimestamp(timestamp);

                store.replaceByKey(rec.getId(), rec);
            }
        }

        // The store is saved even when no record matched.
        save(store);
    }

    @Nullable
    public Integer countByStatus(String tokenUniqueReference, SingleUseKeyStatus status) throws MeaInternalException {
        TransactionCredentialsStore store = getStore();
        List<CredentialRecord> credentialsList = store.getAllFor(tokenUniqueReference);
        // Null means the token has no credentials at all, which differs from 0 for a token whose
        // credentials all have other statuses. Example: three credentials with one matching give
        // 1.
        if (credentialsList.isEmpty()) {
            return null;
        }

        Integer total = 0;
        for (CredentialRecord credentialRecord : credentialsList) {
            if (credentialRecord.getStatus() == status.getValue()) {
                // match on status
                total++;
            }
        }

        return total;
    }

    @Nullable
    public Long getEarliestExpiry(String tokenUniqueReference) throws MeaInternalException {
        TransactionCredentialsStore store = getStore();
        // Only UNUSED_ACTIVE credentials count and ones without an expiry are skipped; the result
        // is null when none has one. Example: expiries 500, none and 300 give 300.
        List<CredentialRecord> credentialsList = store.findByStatus(tokenUniqueReference, SingleUseKeyStatus.UNUSED_ACTIVE);

        Long earliestExpiryDate = null;
        for (CredentialRecord rec : credentialsList) {
            Long expiryDate = rec.getCredential().getExpiryDate();
            if (expiryDate != null) {
                if (earliestExpiryDate == null || earliestExpiryDate > expiryDate) {
                    earliestExpiryDate = expiryDate;
                }
            }
        }

        return earliestExpiryDate;
    }

    /**
     * If checkExpiry is set, a credential whose expiry date passes the check is preferred;
     * otherwise the first credential with the given status is returned.
     */
    @Nullable
    public MobileCardData findCredential(String tokenUniqueReference, SingleUseKeyStatus status,
            boolean checkExpiry) throws MeaInternalException {
        // Credentials without an expiry are skipped by the expiry scan, and when none is in the
        // future the first match is returned even if expired; null only when no credential has the
        // status.
        TransactionCredentialsStore store = getStore();
        List<CredentialRecord> credentialsList = store.findByStatus(tokenUniqueReference, status);
        if (!credentialsList.isEmpty()) {
            if (checkExpiry) {
                for (CredentialRecord rec : credentialsList) {
                    Long expiryDate = rec.getCredential().getExpiryDate();
                    if (expiryDate != null) {
                        if (DateUtils2.isInFuture(expiryDate)) {
                            return rec.getCredential();
                        }
                    }
                }
            }

            return credentialsList.get(0).getCredential();
        }
        return null;
    }

    /**
     * Writes the whole store object through StorableEntry; every mutating method ends here.
     */
    public void save(TransactionCredentialsStore store) throws MeaInternalException {
        super.writeEntry(store);
    }

    public void replaceCredentials(String tokenUniqueReference, List<SingleUseKeyStatus> statuses, boolean negateStatuses,
                                          List<CredentialRecord> credentials) throws MeaInternalException {
        TransactionCredentialsStore store = getStore();
        // Removal runs first, driven by the status list and negateStatuses, so the credentials
        // added below are not affected by it.
        store.removeByStatus(tokenUniqueReference, statuses, negateStatuses);

        if (credentials != null) {
            for (CredentialRecord credential : credentials) {
                // Each given credential is added when the token has none with its id and replaces
                // the existing one otherwise; a null list performs only the removal.
                CredentialRecord matchingCred = store.findByKeyAndValue(tokenUniqueReference, credential.getId());
                if (matchingCred == null) {
                    store.add(credential);
                } else {
                    store.replaceByKeyAndValue(credential.getId(), tokenUniqueReference, credential);
                }
            }
        }
        save(store);
    }

    /**
     * Loads, sets and saves in one step, like the other setters.
     */
    public void setLvtRecordsModified(long lvtRecordsModified) throws MeaInternalException {
        TransactionCredentialsStore store = getStore();
        store.setLvtRecordsModified(lvtRecordsModified);
        save(store);
    }
}
