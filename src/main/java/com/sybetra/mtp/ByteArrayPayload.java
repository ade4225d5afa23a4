/*
 * Wraps a non-null byte array by passing it unchanged to the ByteArrayHolder constructor.
 */
package com.sybetra.mtp;

import androidx.annotation.NonNull;

class ByteArrayPayload extends ByteArrayHolder {

    public ByteArrayPayload(@NonNull byte[] payload) {
        super(payload);
    }
}
