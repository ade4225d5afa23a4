package com.sybetra.mtp;

import androidx.annotation.NonNull;

/**
 * Byte holder built on ByteArrayHolder. It adds no behaviour, and input must be non-null.
 */
class RawBytesCard extends ByteArrayHolder {

    public RawBytesCard(@NonNull final byte[] input) {
        super(input);
    }
}
