/*
 * Gson-mapped CVM configuration holding the cardholder validators and two reset timeouts; toString
 * returns an empty string.
 */
package com.sybetra.mtp;

import com.google.gson.annotations.SerializedName;

class CvmSettings
{
    @SerializedName(value = "cardholderValidators")
    CardholderValidator[] cardholderValidators;

    @SerializedName(value = "cvmResetTimeout")
    int cvmResetTimeout;

    @SerializedName(value = "dualTapResetTimeout")
    int dualTapResetTimeout;


    public CvmSettings()
    {
    }


    @Override
    public String toString()
    {
        return "";
    }
}
