/*
 * Abstract base that wraps a byte array; getBytes and getData both return the same stored array
 * reference, and toString yields an empty string.
 */
package com.sybetra.mtp;

import androidx.annotation.NonNull;

abstract class ByteArrayHolder {

    @NonNull
    private final byte[] data;

    public ByteArrayHolder(@NonNull byte[] data) {
        this.data = data;
    }

    @NonNull
    public byte[] getData() {
        return data;
    }

    @NonNull
    public byte[] getBytes() {
        return getData();
    }

    @NonNull
    @Override
    public String toString() {
        return "";
    }
}
