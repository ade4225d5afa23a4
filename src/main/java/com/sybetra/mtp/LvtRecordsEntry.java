package com.sybetra.mtp;

import java.util.ArrayList;
import java.util.List;

import unnamed.rj2;
import unnamed.z11;

class LvtRecordsEntry implements CredentialsStorage {

    @SuppressWarnings("unused")
    @rj2("lvtRecords")
    private List<LvtRecord> lvtRecords = new ArrayList<>();

    @SuppressWarnings("unused")
    @rj2("timestampModified")
    private long timestampModified;


    public LvtRecordsEntry() {
    }

    public void addRecord(String currency, int currencyType, long balance, long timestamp) {
        lvtRecords.add(new LvtRecord(currency, currencyType, balance, timestamp));
        timestampModified = timestamp;
    }

    public long resetTimestamp() {
        lvtRecords.clear();
        timestampModified = System.currentTimeMillis();
        return timestampModified;
    }

    public long getTimestampModified() {
        return timestampModified;
    }

    public List<LvtRecord> getLvtRecords() {
        return lvtRecords;
    }

    @Override
    public RecordType getType() {
        return RecordType.LVT_RECORDS;
    }

    @Override
    public String serialize(z11 visitor) {
        return visitor.j(this);
    }
}
