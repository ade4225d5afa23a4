/*
 * Wraps a non-null byte array, adding nothing to ByteArrayHolder.
 */
package com.sybetra.mtp;

import androidx.annotation.NonNull;

class ByteArrayValue2 extends ByteArrayHolder
{
    public ByteArrayValue2(@NonNull byte[] bytes)
    {
        super(bytes);
    }
}
