/*
 * Tracks LVT records per card through a CardDatabase and decides whether a new transaction hits
 * the limit. The limit is hit by five stored records, by a running total above 15000 including the
 * current amount, or by a policy timestamp that differs from the last sync time. Storage failures
 * while writing are logged and swallowed, while a failure reading the policy counts as the limit
 * being reached.
 */
package com.sybetra.mtp;

import androidx.annotation.NonNull;

import java.util.List;

class LvtManager {

    private static final String logTag = "v5";

    private static final long LVT_LIMIT = 15000;

    private static final ByteData eurCurrency = ByteData.fromString("0978");

    // Number of stored LVT records at which the limit is reached
    private static final int CDCVM_MAX_CONTACTLESS_COUNT = 5;

    @NonNull
    private CardDatabase lvtStorage;

    public LvtManager(@NonNull CardDatabase lvtStorage) {
        this.lvtStorage = lvtStorage;
    }

    public static boolean isCvmRequired(CardCvmModel cardCvm, @NonNull TransactionParameters parameters) {
        return false;
    }

    public static boolean isEurTransaction(@NonNull TransactionParameters parameters) {
        eurCurrency.contentEquals(ByteData.wrap(parameters.getCurrencyCode()));
        return eurCurrency.contentEquals(ByteData.wrap(parameters.getCurrencyCode()));
    }

    public void addLvtRecord(String cardSyncId, @NonNull TransactionParameters parameters) {

        // Currency and amount bytes are turned into hex text and parsed as decimal. Bytes 09 78
        // give "0978" and then 978, and bytes 00 00 00 00 15 00 give 1500.
        int currencyCode = Integer.parseInt(ByteData.wrap(parameters.getCurrencyCode()).toHex());
        long transactionValue = Long.parseLong(ByteData.wrap(parameters.getAmount()).toHex());
        long timestamp = System.currentTimeMillis();

        try {
            lvtStorage.updateCardCounters(cardSyncId, currencyCode, transactionValue, timestamp);
        } catch (MeaInternalException e) {
            MtpLogger.logThrowable(logTag, e, "Failed to add LVT record for card id %s", cardSyncId);
        }
    }

    public void deleteLvtRecords() {

        try {
            lvtStorage.resetCounters();
        } catch (MeaInternalException e) {
            MtpLogger.logThrowable(logTag, e, "Failed to delete LVT records");
        }
    }

    public boolean isLvtLimitReached(@NonNull TransactionParameters parameters) {

        List<LvtRecord> lvtRecords;
        long lvtEntryTimestamp;

        try {
            LvtRecordsEntry cardPolicy = lvtStorage.getCardPolicy();
            lvtRecords = cardPolicy.getLvtRecords();
            lvtEntryTimestamp = cardPolicy.getTimestampModified();
        } catch (MeaInternalException e) {
            MtpLogger.logThrowable(logTag, e, "Failed to get LVT records data from LDE.");
            return true;
        }

        long lastLdeSyncTimestamp = lvtStorage.getLastSyncTime();

        int transactionCount = lvtRecords.size();
        long transactionTotalValue = CurrencyUtils.parseNumericValue(parameters.getAmount());

        long lvtSumWithCurrentTransaction = transactionTotalValue + sumLvtAmounts(lvtRecords);

        // Any one condition is enough. For example, four records totalling 12000 plus an amount of
        // 2500 gives 14500 and passes, while an amount of 3500 gives 15500 and exceeds the limit.
        return transactionCount >= CDCVM_MAX_CONTACTLESS_COUNT
                || lvtSumWithCurrentTransaction > LVT_LIMIT
                || lvtEntryTimestamp != lastLdeSyncTimestamp;
    }

    /**
     * The sum uses long and starts at zero, so an empty list adds nothing to the current amount.
     */
    private static long sumLvtAmounts(@NonNull List<LvtRecord> lvtRecords) {
        long lvtTrValues = 0;

        for (LvtRecord lvtRecord : lvtRecords) {
            lvtTrValues += lvtRecord.getTransactionValue();
        }

        return lvtTrValues;
    }
}
