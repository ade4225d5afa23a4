/*
 * Persists LVT records as a single entry of type LVT_RECORDS through the StorableEntry base. Each
 * public call reads the whole entry, using a new empty entry when nothing is stored, and writes it
 * back after changing it, so additions and resets are saved at once.
 */
package com.sybetra.mtp;

import androidx.annotation.NonNull;

class LvtRecordStore extends StorableEntry {

    public LvtRecordStore(PersistenceProvider persistenceProvider) {
        super(persistenceProvider, RecordType.LVT_RECORDS);
    }

    @NonNull
    private LvtRecordsEntry loadRecords() throws MeaInternalException {
        LvtRecordsEntry entry = (LvtRecordsEntry) super.readEntry();
        return entry == null ? new LvtRecordsEntry() : entry;
    }

    public void addRecord(String cardId, int transactionIndex, long timestamp, long balance) throws MeaInternalException {
        LvtRecordsEntry entry = loadRecords();
        entry.addRecord(cardId, transactionIndex, timestamp, balance);
        saveRecords(entry);
    }

    /**
     * Returns whatever resetTimestamp reports. The reset entry is saved before returning, so a
     * later call starts from the reset state.
     */
    public long getTotal() throws MeaInternalException {
        LvtRecordsEntry entry = loadRecords();
        long timeDiff = entry.resetTimestamp();
        saveRecords(entry);

        return timeDiff;
    }

    @NonNull
    public LvtRecordsEntry getRecords() throws MeaInternalException {
        return loadRecords();
    }

    private void saveRecords(LvtRecordsEntry lvtRecordsEntry) throws MeaInternalException {
        super.writeEntry(lvtRecordsEntry);
    }
}
