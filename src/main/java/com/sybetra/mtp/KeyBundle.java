/*
 * Gson-mapped set of three keys from a response: transport, MAC and data encryption. validate
 * checks them in that order and throws ResponseDataException naming the first key that is null or
 * empty. The getters return the fields unchanged, null included.
 */
package com.sybetra.mtp;

import com.google.gson.annotations.SerializedName;

class KeyBundle extends PaymentNetworkHolder {

    @SerializedName("transportKey")
    private ByteData transportKey;

    @SerializedName("macKey")
    private ByteData macKey;

    @SerializedName("dataEncryptionKey")
    private ByteData dataEncryptionKey;

    public KeyBundle() {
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

    public void validate() throws ResponseDataException {
        if (this.transportKey == null || this.transportKey.isEmpty()) {
            throw new ResponseDataException("Transport key is empty.");
        }

        if (this.macKey == null || this.macKey.isEmpty()) {
            throw new ResponseDataException("MAC key is empty.");
        }

        if (this.dataEncryptionKey == null || this.dataEncryptionKey.isEmpty()) {
            throw new ResponseDataException("Data encryption key is empty.");
        }
    }
}
