package com.sybetra.mtp;

import androidx.annotation.NonNull;

/**
 * Byte value holder that adds nothing to BaseBytes. The array passed in must not be null.
 */
class RawDataBlock extends BaseBytes {
    public RawDataBlock(@NonNull byte[] value) {
        super(value);
    }
}
