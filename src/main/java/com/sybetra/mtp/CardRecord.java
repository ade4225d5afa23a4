/*
 * Gson-mapped record holding an SFI, a record number and a record value. It has only getters, so
 * deserialization fills its fields, and toString returns an empty string, so logging an instance
 * shows no field.
 */
package com.sybetra.mtp;

import com.google.gson.annotations.SerializedName;

class CardRecord {

    @SerializedName("sfi")
    private ByteData sfi;

    @SerializedName("recordNumber")
    private int recordNumber;

    @SerializedName("recordValue")
    private ByteData recordValue;

    public CardRecord() {}

    public int getRecordNumber() {
        return recordNumber;
    }

    public ByteData getRecordValue() {
        return recordValue;
    }

    public ByteData getSfi() {
        return sfi;
    }

    @Override
    public String toString() {
        return "";
    }

}
