/*
 * Base for stored records. Each instance binds one RecordType to the file store and cipher taken
 * from a PersistenceProvider. Reads, writes and deletes go to that store. Read and write failures
 * are logged and rethrown as MeaInternalException with a generic message.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;

import java.io.IOException;

/**
 * Class that makes queries to the database.
 */
abstract class StorableEntry {

    private static final String TAG = "";

    private final CryptoCipher database;
    private final SecureFileStore storage;
    private final RecordType entryType;

    public StorableEntry(final PersistenceProvider provider, final RecordType type) {
        this.database = provider.getDatabase();
        // Calling getStorage here creates the provider's file store if it does not exist yet.
        this.storage = provider.getStorage();
        this.entryType = type;
    }

    /**
     * Checks for the ENVIRONMENT_CONT record whatever this entry's own type is.
     */
    public boolean isContinuousEnvironment() {
        return storage.exists(RecordType.ENVIRONMENT_CONT);
    }

    public String getDeviceFingerprint() throws MeaInternalException {
        try {
            return database.generateDeviceFingerprint();
        } catch (final MeaCryptoException e) {
            MtpLogger.logThrowable(TAG, e, "Failed to generate device fingerprint.");
            throw new MeaInternalException("Failed to generate device fingerprint.");
        }
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public Object readEntry() throws MeaInternalException {
        try {
            return storage.readFile(entryType);
        } catch (MeaCryptoException | MeaInternalException | IOException e) {
            MtpLogger.logThrowable(TAG, e, "Failed to read %s JSON file.", entryType);
            throw new MeaInternalException("Database read operation failed.");
        }
    }

    public void deleteEntry() {
        storage.deleteFile(entryType);
    }

    /**
     * The entry is handed to the store as it is. entryType appears only in the failure log, so it
     * may differ from the written entry's getRecordType.
     */
    public void writeEntry(final CredentialsStorage entry) throws MeaInternalException {
        try {
            storage.writeFile(entry);
        } catch (final MeaCryptoException e) {
            MtpLogger.logThrowable(TAG, e, "Failed to write %s JSON file.", entryType);
            throw new MeaInternalException("Database write operation failed.");
        }
    }
}
