/*
 * Gson-mapped record of an sfi, a record number and a record value, whose toString returns empty
 * text.
 */
package com.sybetra.mtp;

import com.google.gson.annotations.SerializedName;

class ElementaryRecord {

    @SerializedName("sfi")
    ByteData sfi;

    @SerializedName("recordNumber")
    int recordNumber;

    @SerializedName("recordValue")
    ByteData recordValue;

    @Override
    public String toString() {
        return "";
    }
}
