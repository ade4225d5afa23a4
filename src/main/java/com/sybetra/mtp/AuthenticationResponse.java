/*
 * Holds the authentication result that Gson reads from the JSON key "result"; validate throws
 * ResponseParseException when that result is missing.
 */
package com.sybetra.mtp;

import com.google.gson.annotations.SerializedName;

class AuthenticationResponse extends PaymentNetworkHolder {

    @SerializedName("result")
    private MeaAuthenticationResult result;

    public AuthenticationResponse() {}

    public MeaAuthenticationResult getResult() {
        return result;
    }

    public void validate() throws ResponseParseException {
        if (result == null) {
            throw new ResponseParseException("Authentication result is null");
        }
    }
}
