package com.sybetra.mtp;

import androidx.annotation.Nullable;

import java.util.LinkedList;

import unnamed.rj2;

/**
 * One stored single-use key record. The rj2 names are the serialized keys, and tvl may be null.
 */
class CredentialRecord2 {
    @rj2("status")
    private final SingleUseKeyStatus status;
    @rj2("atc")
    private final int atc;
    @rj2("timestamp")
    private final String timestamp;
    @rj2("tvl")
    private final LinkedList<String> tvl;

    public CredentialRecord2(SingleUseKeyStatus status, int atc, String timestamp, @Nullable LinkedList<String> tvl) {
        this.status = status;
        this.atc = atc;
        this.timestamp = timestamp;
        this.tvl = tvl;
    }

    @Nullable
    public LinkedList<String> getTvl() {
        return tvl;
    }
}
