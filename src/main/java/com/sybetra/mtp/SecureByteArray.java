/*
 * Byte array holder that adds nothing to ByteArrayHolder beyond marking its array non-null.
 */
package com.sybetra.mtp;

import androidx.annotation.NonNull;

class SecureByteArray extends ByteArrayHolder
{
    public SecureByteArray(@NonNull final byte[] value)
    {
        super(value);
    }
}
