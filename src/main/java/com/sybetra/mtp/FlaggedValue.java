/*
 * Pairs a string value with a boolean flag; both are set in the constructor, and nothing here
 * changes them afterwards.
 */
package com.sybetra.mtp;

import androidx.annotation.NonNull;

class FlaggedValue {

    private String value;
    private boolean flag;

    public FlaggedValue(String value, boolean flag) {
        this.value = value;
        this.flag = flag;
    }

    public String getValue() {
        return value;
    }

    public boolean getFlag() {
        return flag;
    }

    @NonNull
    @Override
    public String toString() {
        return "";
    }
}
