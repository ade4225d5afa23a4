/*
 * Gson-mapped bundle of three ByteData keys, transport, MAC and data encryption, with a clear
 * method and a toString that returns an empty string.
 */
package com.sybetra.mtp;

import com.google.gson.annotations.SerializedName;

class WalletKeys {

    @SerializedName("transportKey")
    private ByteData transportKey;

    @SerializedName("macKey")
    private ByteData macKey;

    @SerializedName("dataEncryptionKey")
    private ByteData dataEncryptionKey;

    public WalletKeys(ByteData transportKey, ByteData macKey, ByteData dataEncryptionKey) {
        this.transportKey = transportKey;
        this.macKey = macKey;
        this.dataEncryptionKey = dataEncryptionKey;
    }

    /**
     * Calls clear on each key that is present; the getters keep returning the same ByteData
     * objects afterwards, so holders see the cleared objects rather than null.
     */
    public void clear() {
        if (transportKey != null) { transportKey.clear(); }
        if (macKey != null) { macKey.clear(); }
        if (dataEncryptionKey != null) { dataEncryptionKey.clear(); }
    }

    public ByteData getDataEncryptionKey() {
        return dataEncryptionKey;
    }

    public ByteData getMacKey() {
        return macKey;
    }

    public ByteData getTransportKey() {
        return transportKey;
    }

    @Override
    public String toString() {
        return "";
    }
}
