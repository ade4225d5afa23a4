package com.sybetra.mtp;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model holding one cardholderValidator string; toString yields an empty string.
 */
class CardholderValidatorData {

    @SerializedName("cardholderValidator")
    String cardholderValidator;

    @Override
    public String toString() {
        return "";
    }
}
