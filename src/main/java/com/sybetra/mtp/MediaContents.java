/*
 * Gson-mapped media content array on top of PaymentNetworkHolder. validate rejects only a null
 * array, which Gson leaves when the key is absent, so an empty array passes.
 */
package com.sybetra.mtp;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

class MediaContents extends PaymentNetworkHolder {

    @SerializedName("mediaContents")
    private MeaMediaContent[] mediaContents;

    @NonNull
    public MeaMediaContent[] getMediaContents() {
        return this.mediaContents;
    }

    public void validate() throws ResponseDataException {
        if (this.mediaContents == null) {
            throw new ResponseDataException("Media contents are null.");
        }
    }
}
