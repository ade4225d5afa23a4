/*
 * Pairs a keyset id with its WalletKeys for Gson mapping; toString returns an empty string.
 */
package com.sybetra.mtp;

import com.google.gson.annotations.SerializedName;

class WalletKeyset {

    @SerializedName("walletKeysetId")
    private String walletKeysetId;

    @SerializedName("walletKeys")
    private WalletKeys walletKeys;

    public WalletKeyset(String walletKeysetId, WalletKeys walletKeys) {
        this.walletKeysetId = walletKeysetId;
        this.walletKeys = walletKeys;
    }

    public WalletKeys getWalletKeys() {
        return walletKeys;
    }

    @Override
    public String toString() {
        return "";
    }

    /**
     * Swaps the reference only; the previous WalletKeys is not cleared here, so call its clear
     * first if its contents must be wiped.
     */
    public void setWalletKeys(WalletKeys walletKeys) {
        this.walletKeys = walletKeys;
    }

}
