/*
 * Persistent list of LVT records with a last-modified time. It is stored as the LVT_RECORDS record
 * and serialized whole through the given Gson.
 */
package com.sybetra.mtp;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.google.gson.Gson;

class LvtRecordsEntry implements CredentialsStorage {

    @SuppressWarnings("unused")
    @SerializedName("lvtRecords")
    private List<LvtRecord> lvtRecords = new ArrayList<>();

    @SuppressWarnings("unused")
    @SerializedName("timestampModified")
    private long timestampModified;


    public LvtRecordsEntry() {
    }

    public void addRecord(String currency, int currencyType, long balance, long timestamp) {
        lvtRecords.add(new LvtRecord(currency, currencyType, balance, timestamp));
        // The modified time becomes this record's timestamp, even when that is older than the
        // previous value.
        timestampModified = timestamp;
    }

    /**
     * Empties the list and stamps the current wall-clock time, which it also returns.
     */
    public long resetTimestamp() {
        lvtRecords.clear();
        timestampModified = System.currentTimeMillis();
        return timestampModified;
    }

    public long getTimestampModified() {
        return timestampModified;
    }

    /**
     * Returns the live list, so changes made through it are saved with the entry but do not update
     * timestampModified.
     */
    public List<LvtRecord> getLvtRecords() {
        return lvtRecords;
    }

    @Override
    public RecordType getRecordType() {
        return RecordType.LVT_RECORDS;
    }

    @Override
    public String serialize(Gson visitor) {
        return visitor.toJson(this);
    }
}
