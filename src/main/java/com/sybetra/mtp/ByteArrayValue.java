package com.sybetra.mtp;

import androidx.annotation.NonNull;

/**
 * Thin ByteArrayHolder subclass; data must not be null.
 */
class ByteArrayValue extends ByteArrayHolder {

    public ByteArrayValue(@NonNull byte[] data) {
        super(data);
    }
}
