/*
 * Gson-mapped key set response holding ids and key bundles for a mobile and a wallet key set, plus
 * a wallet session code and a remote management URL. validate checks the plain fields first, then
 * each bundle, and stops at the first failure. getMobileKeySet and getWalletKeySet repackage the
 * bundles into KeysetRecord/KeySet and WalletKeyset/WalletKeys objects.
 */
package com.sybetra.mtp;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

class KeysetConfiguration extends PaymentNetworkHolder {

    @SerializedName("mobileKeysetId")
    private String mobileKeysetId;

    @SerializedName("walletKeysetId")
    private String walletKeysetId;

    @SerializedName("walletSessionCode")
    private ByteData walletSessionCode;

    @SerializedName("remoteManagementUrl")
    private String remoteManagementUrl;

    @SerializedName("mobileKeys")
    private KeyBundle mobileKeys;

    @SerializedName("walletKeys")
    private KeyBundle walletKeys;

    public KeysetConfiguration() {
    }

    /**
     * Assumes mobileKeys is present, which validate enforces; a null bundle throws
     * NullPointerException here.
     */
    public KeysetRecord getMobileKeySet() {
        return new KeysetRecord(this.mobileKeysetId,
                new KeySet(this.mobileKeys.getTransportKey(),
                this.mobileKeys.getMacKey(),
                this.mobileKeys.getDataEncryptionKey()));
    }

    /**
     * Same precondition as getMobileKeySet, for walletKeys.
     */
    public WalletKeyset getWalletKeySet() {
        return new WalletKeyset(this.walletKeysetId,
                new WalletKeys(
                this.walletKeys.getTransportKey(),
                this.walletKeys.getMacKey(),
                this.walletKeys.getDataEncryptionKey()));
    }

    public String getRemoteManagementUrl() {
        return remoteManagementUrl;
    }

    public ByteData getWalletSessionCode() {
        return walletSessionCode;
    }

    /**
     * Order matters for the reported error. For example, an empty walletKeysetId together with a
     * null mobileKeys reports the key set id, not the container.
     */
    public void validate() throws ResponseDataException {
        if (TextUtils.isEmpty(this.mobileKeysetId)) {
            throw new ResponseDataException("Mobile key set id is empty.");
        }

        if (TextUtils.isEmpty(this.walletKeysetId)) {
            throw new ResponseDataException("Wallet key set id is empty.");
        }

        if (this.walletSessionCode == null || this.walletSessionCode.isEmpty()) {
            throw new ResponseDataException("Wallet session code is empty.");
        }

        if (TextUtils.isEmpty(this.remoteManagementUrl)) {
            throw new ResponseDataException("Remote management URL is empty.");
        }

        if (this.mobileKeys == null) {
            throw new ResponseDataException("Mobile keys container is null.");
        }

        // The mobile keys are checked fully before the wallet container's null check runs.
        this.mobileKeys.validate();

        if (this.walletKeys == null) {
            throw new ResponseDataException("Wallet keys container is null.");
        }

        this.walletKeys.validate();
    }
}
