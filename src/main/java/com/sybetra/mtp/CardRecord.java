package com.sybetra.mtp;

import unnamed.rj2;

/**
 * Has only a no-argument constructor and getters, so its fields are filled from outside under the
 * rj2 names. toString is always empty.
 */
class CardRecord {

    @rj2("sfi")
    private ByteData sfi;

    @rj2("recordNumber")
    private int recordNumber;

    @rj2("recordValue")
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
