/*
 * Gson-mapped RSA CRT private-key parameters stored under the JSON keys p, q, dp, dq and u. Its
 * toString returns an empty string.
 */
package com.sybetra.mtp;

import com.google.gson.annotations.SerializedName;

class RsaPrivateKeyParams {
    @SerializedName("p")
    ByteData prime1;
    @SerializedName("q")
    ByteData prime2;
    @SerializedName("dp")
    ByteData exponent1;
    @SerializedName("dq")
    ByteData exponent2;
    @SerializedName("u")
    ByteData coefficient;

    @Override
    public String toString() {
        return "";
    }
}
