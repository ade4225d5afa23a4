/*
 * Gson-mapped holder for a device's public and private encryption and signing keys, read through
 * plain getters. clear wipes whichever of the four keys are present and skips null fields.
 */
package com.sybetra.mtp;

import com.google.gson.annotations.SerializedName;

class DeviceKeySet
{
    @SerializedName(value = "devicePublicEncryptionKey")
    private ByteData publicEncryptionKey;

    @SerializedName(value = "devicePrivateEncryptionKey")
    private ByteData privateEncryptionKey;

    @SerializedName(value = "devicePublicSigningKey")
    private ByteData publicSigningKey;

    @SerializedName(value = "devicePrivateSigningKey")
    private ByteData privateSigningKey;


    /**
     * The null checks let a set deserialized with missing keys be cleared without a
     * NullPointerException.
     */
    public void clear()
    {
        if (publicEncryptionKey != null) {
            publicEncryptionKey.clear();
        }
        if (privateEncryptionKey != null) {
            privateEncryptionKey.clear();
        }
        if (publicSigningKey != null) {
            publicSigningKey.clear();
        }
        if (privateSigningKey != null) {
            privateSigningKey.clear();
        }
    }


    public ByteData getPrivateEncryptionKey()
    {
        return privateEncryptionKey;
    }


    public ByteData getPrivateSigningKey()
    {
        return privateSigningKey;
    }


    public ByteData getPublicEncryptionKey()
    {
        return publicEncryptionKey;
    }


    public ByteData getPublicSigningKey()
    {
        return publicSigningKey;
    }
}
