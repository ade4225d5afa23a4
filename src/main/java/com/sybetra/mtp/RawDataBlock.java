package com.sybetra.mtp;

import androidx.annotation.NonNull;

/**
 * Byte value holder that adds nothing to ByteArrayHolder. The array passed in must not be null.
 */
class RawDataBlock extends ByteArrayHolder {
    public RawDataBlock(@NonNull byte[] value) {
        super(value);
    }
}
