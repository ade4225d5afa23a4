/*
 * Holds up to three optional keys, which Gson serializes under fixed names, and lets a holder
 * clear them all at once through wipeKeys, which skips any key that is null.
 */
package com.sybetra.mtp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

class KeySet
{
    @SerializedName("transportKey")
    @Nullable
    private ByteData transportKey;

    @SerializedName("macKey")
    @Nullable
    private ByteData macKey;

    @SerializedName("dataEncryptionKey")
    @Nullable
    private ByteData dataEncryptionKey;

    public KeySet(@Nullable ByteData transportKey, @Nullable ByteData macKey, @Nullable ByteData dataEncryptionKey)
    {
        this.transportKey = transportKey;
        this.macKey = macKey;
        this.dataEncryptionKey = dataEncryptionKey;
    }

    public void wipeKeys()
    {
        if(transportKey != null) transportKey.clear();
        if(macKey != null) macKey.clear();
        if(dataEncryptionKey != null) dataEncryptionKey.clear();
    }

    @Nullable
    public ByteData getDataEncryptionKey()
    {
        return dataEncryptionKey;
    }

    @Nullable
    public ByteData getMacKey()
    {
        return macKey;
    }

    @Nullable
    public ByteData getTransportKey()
    {
        return transportKey;
    }

    /**
     * Returns an empty string, so printing or logging a KeySet shows none of its key fields.
     */
    @Override
    @NonNull
    public String toString()
    {
        return "";
    }
}
