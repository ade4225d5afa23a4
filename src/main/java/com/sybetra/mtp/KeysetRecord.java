package com.sybetra.mtp;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

/**
 * The mobile keyset from registration: its id (hex) and the transport, MAC and data encryption
 * keys of the remote-management channel.
 */
class KeysetRecord
{
    @SerializedName("mobileKeysetId")
    private String keysetId;

    @SerializedName("mobileKeys")
    private KeySet keySet;

    public KeysetRecord(String keysetId, KeySet keySet)
    {
        this.keysetId = keysetId;
        this.keySet = keySet;
    }

    public String getKeysetId()
    {
        return keysetId;
    }

    @Nullable
    public KeySet getKeySet()
    {
        return keySet;
    }

    public void setKeys(KeySet keySet)
    {
        this.keySet = keySet;
    }
}
