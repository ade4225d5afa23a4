package com.sybetra.mtp;

import unnamed.rj2;

/**
 * toString returns an empty string, so printing never exposes the keys. setWalletKeys only swaps
 * the reference.
 */
class WalletKeyset {

    @rj2("walletKeysetId")
    private String walletKeysetId;

    @rj2("walletKeys")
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

    public void setWalletKeys(WalletKeys walletKeys) {
        this.walletKeys = walletKeys;
    }

}
