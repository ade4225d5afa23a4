/*
 * Gson-mapped credential record holding a key status, an application transaction counter, a
 * timestamp and an optional tvl list. Only tvl is readable outside the class.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;

import java.util.LinkedList;

import com.google.gson.annotations.SerializedName;

class CredentialRecord2 {
    @SerializedName("status")
    private final SingleUseKeyStatus status;
    @SerializedName("atc")
    private final int atc;
    @SerializedName("timestamp")
    private final String timestamp;
    /**
     * Null whenever the constructor was given null.
     */
    @SerializedName("tvl")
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
