/*
 * In-memory list of transaction log records, serialized with Gson under transactionLogsList, with
 * lookup by log id or card id, replacement and removal. addLog and replaceLog give the stored
 * record a fresh random UUID log id, while updateLog keeps the incoming id and only swaps in a
 * record whose id is already present. Most public methods synchronize on the store.
 */
package com.sybetra.mtp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.UUID;

import com.google.gson.annotations.SerializedName;
import com.google.gson.Gson;

class TransactionLogStore implements CredentialsStorage {

    private static final String TAG = "g5";

    /**
     * A final list whose entries may be null; each scan by log id or card id skips nulls.
     */
    @SerializedName("transactionLogsList")
    private final List<TransactionLogRecord> transactionLogs = new ArrayList<>();

    public TransactionLogStore() {}

    @Nullable
    private synchronized TransactionLogRecord findById(String logId) {
        // Linear scan that returns the first non-null record whose log id equals logId, or null.
        for (TransactionLogRecord log : transactionLogs) {
            if (log != null && log.getLogId().equals(logId)) {
                return log;
            }
        }
        return null;
    }

    public synchronized int indexOfLog(@Nullable TransactionLogRecord transactionLog) {
        if (transactionLog == null) {
            return -1;
        }

        return transactionLogs.indexOf(transactionLog);
    }

    @Nullable
    public synchronized TransactionLogRecord getOldestLog(String tokenId) {
        TransactionLogRecord oldestLog = null;
        // Scans only this card's logs, and an empty list yields null. The first record seeds the
        // minimum; for dates 30, 10, 20 the result is the record dated 10. A NumberFormatException
        // while reading a date is logged, and that record is left out of the comparison.
        List<TransactionLogRecord> allTransactionLogs = findAllByKey(tokenId);

        for (TransactionLogRecord transactionLog : allTransactionLogs) {
            if (oldestLog == null) {
                oldestLog = transactionLog;
            }

            try {
                if (transactionLog.getTransactionData().getDate() < oldestLog.getTransactionData().getDate()) {
                    oldestLog = transactionLog;
                }
            } catch (NumberFormatException e) {
                MtpLogger.logException(TAG, e);
            }
        }

        return oldestLog;
    }

    public synchronized void removeByKey(String cardId) {
        // Removing through the iterator avoids ConcurrentModificationException while deleting
        // during the scan.
        ListIterator<TransactionLogRecord> iterator = transactionLogs.listIterator();

        while (iterator.hasNext()) {
            TransactionLogRecord log = iterator.next();
            if (log != null && log.getCardId().equals(cardId)) {
                iterator.remove();
            }
        }
    }

    @NonNull
    public synchronized List<TransactionLogRecord> getAllLogs() {
        // Returns a copy of the list, so callers can iterate while the store changes; the records
        // themselves are shared references.
        return new ArrayList<>(transactionLogs);
    }

    public synchronized void replaceLog(String logId, TransactionLogRecord transactionLog) {
        // An unknown id leaves the list unchanged; otherwise the new record takes the old slot
        // under a newly generated log id, so the old logId no longer finds it.
        int idx = indexOfLog(findById(logId));
        if (idx == -1) {
            return;
        }

        transactionLogs.set(idx, transactionLog.setLogId(generateUuid()));
    }

    @NonNull
    public List<TransactionLogRecord> findAllByKey(String cardId) {
        List<TransactionLogRecord> allTransactionLogs = new ArrayList<>();

        for (TransactionLogRecord transactionLog : transactionLogs) {
            if (transactionLog != null && transactionLog.getCardId().equals(cardId)) {
                allTransactionLogs.add(transactionLog);
            }
        }

        return allTransactionLogs;
    }

    public synchronized void addLog(TransactionLogRecord transactionLog) {
        // Every added record gets a new id, which overwrites any id it already carried.
        transactionLogs.add(transactionLog.setLogId(generateUuid()));
    }

    public synchronized void updateLog(TransactionLogRecord transactionLog) {
        // A record whose id is not found is left out silently; updateLog never appends.
        int idx = indexOfLog(findById(transactionLog.getLogId()));
        if (idx == -1) {
            transactionLog.getLogId();
            return;
        }

        transactionLogs.set(idx, transactionLog);
    }

    @Override
    public synchronized String serialize(Gson jsonCodec) {
        // Gson writes the transactionLogsList field while the store's lock is held.
        return jsonCodec.toJson(this);
    }

    @Override
    public RecordType getRecordType() {
        return RecordType.TRANSACTION_LOGS;
    }

    private static String generateUuid() {
        return UUID.randomUUID().toString();
    }
}
