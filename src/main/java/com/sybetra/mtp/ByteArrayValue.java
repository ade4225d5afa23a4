package com.sybetra.mtp;

import androidx.annotation.NonNull;

/**
 * Thin BaseBytes subclass; data must not be null.
 */
class ByteArrayValue extends BaseBytes {

    public ByteArrayValue(@NonNull byte[] data) {
        super(data);
    }
}
