/*
 * Persists transaction logs as a single TRANSACTION_LOGS entry through StorableEntry. Every call
 * loads the whole TransactionLogStore and changes it in memory, and each write saves it back
 * whole. Adds are capped at maxLogCount: at the limit, a new log replaces the record found by
 * getOldestLog instead of growing the store.
 */
package com.sybetra.mtp;

import java.util.List;

class TransactionLogStorage extends StorableEntry {

    private static final String TAG = TransactionLogStorage.class.getSimpleName();

    /**
     * A limit on the total number of stored logs across all cards.
     */
    private final int maxLogCount;

    public TransactionLogStorage(PersistenceProvider storage, int maxLogCount) {
        super(storage, RecordType.TRANSACTION_LOGS);
        this.maxLogCount = maxLogCount;
    }

    private TransactionLogStore loadLogs() throws MeaInternalException {
        TransactionLogStore logs = (TransactionLogStore) super.readEntry();

        // Nothing saved yet gives an empty store, so reads return empty lists instead of failing.
        if (logs == null) {
            logs = new TransactionLogStore();
        }
        return logs;
    }

    public List<TransactionLogRecord> getLogsForCard(String cardId) throws MeaInternalException {
        TransactionLogStore logs = loadLogs();
        return logs.findAllByKey(cardId);
    }

    public void removeLogsForCard(String cardId) throws MeaInternalException {
        // The store is loaded, changed and saved back in one call; removing a card with no logs
        // still rewrites the entry.
        TransactionLogStore logs = loadLogs();
        logs.removeByKey(cardId);
        saveLogs(logs);
    }

    public List<TransactionLogRecord> getAllLogs() throws MeaInternalException {
        TransactionLogStore logs = loadLogs();
        return logs.getAllLogs();
    }

    public void addTransactionLog(String logId, String cardId, String appId, TransactionLogRecord2 logData)
            throws MeaInternalException {
        TransactionLogStore logs = loadLogs();
        TransactionLogRecord log = new TransactionLogRecord(logId, cardId, logData, appId);

        // At or above the limit, the new log replaces the record getOldestLog returns for logId,
        // so the count stays the same; with a limit of 100 and 100 stored logs it stays 100. If no
        // record is found, the new log is dropped and nothing is saved.
        if (logs.getAllLogs().size() >= maxLogCount) {
            TransactionLogRecord cardOldestLog = logs.getOldestLog(logId);

            if (cardOldestLog == null) {
                return;
            } else {
                logs.replaceLog(cardOldestLog.getLogId(), log);
            }
        } else {
            logs.addLog(log);
        }
        saveLogs(logs);
    }

    public void updateTransactionLogs(List<TransactionLogRecord> logs) throws MeaInternalException {
        TransactionLogStore logStore = loadLogs();

        // Every record goes through updateLog, and the store is saved once at the end.
        for (TransactionLogRecord log : logs) {
            logStore.updateLog(log);
        }
        saveLogs(logStore);
    }

    public void addTransactionLogs(List<TransactionLogRecord> logs) throws MeaInternalException {
        TransactionLogStore logStore = loadLogs();

        for (TransactionLogRecord log : logs) {
            // The limit is checked again for each record, so a batch appends until the store is
            // full and then replaces per card id; with a limit of 10 and 8 stored, two of three
            // new logs are appended and the third replaces one.
            if (logStore.getAllLogs().size() >= maxLogCount) {
                TransactionLogRecord cardOldestLog = logStore.getOldestLog(log.getCardId());

                if (cardOldestLog == null) {
                    MtpLogger.logWithCode(TAG, 501,
                            "Oldest transaction log for card with id %s not found.", log.getCardId());
                    // Returning here skips the save, so earlier records from this batch are not
                    // stored either.
                    return;
                }
                logStore.replaceLog(cardOldestLog.getLogId(), log);
            } else {
                logStore.addLog(log);
            }
        }
        saveLogs(logStore);
    }

    private void saveLogs(TransactionLogStore logs) throws MeaInternalException {
        super.writeEntry(logs);
    }
}
