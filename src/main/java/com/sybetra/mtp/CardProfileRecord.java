package com.sybetra.mtp;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * The MOBILE_KEYS record: the mobile keyset of the remote-management channel, the wallet keyset of
 * the wallet-service channel and the device's own key pairs. Any of them may still be missing.
 */
class CardProfileRecord implements CredentialsStorage
{
    @SerializedName("mobileKeyset")
    private KeysetRecord keysetRecord;

    @SerializedName("walletKeyset")
    private WalletKeyset walletKeyset;

    @SerializedName("deviceKeys")
    private DeviceKeySet deviceKeySet;

    public CardProfileRecord(@Nullable KeysetRecord keysetRecord, @Nullable WalletKeyset walletKeyset,
                             @Nullable DeviceKeySet deviceKeySet)
    {
        this.keysetRecord = keysetRecord;
        this.walletKeyset = walletKeyset;
        this.deviceKeySet = deviceKeySet;
    }

    @Nullable
    public KeysetRecord getKeysetRecord()
    {
        return keysetRecord;
    }

    /**
     * Replaces the mobile keyset, for example with one migrated from legacy storage.
     */
    public void addKeyset(KeysetRecord keysetRecord)
    {
        this.keysetRecord = keysetRecord;
    }

    @Nullable
    public WalletKeyset getWalletKeyset()
    {
        return walletKeyset;
    }

    @Nullable
    public DeviceKeySet getDeviceKeySet()
    {
        return deviceKeySet;
    }

    public void setDeviceKeySet(DeviceKeySet deviceKeySet)
    {
        this.deviceKeySet = deviceKeySet;
    }

    @Override
    public RecordType getRecordType()
    {
        return RecordType.MOBILE_KEYS;
    }

    @Override
    public String serialize(Gson serializer)
    {
        return serializer.toJson(this);
    }
}
