/*
 * Gson-mapped response envelope that keeps its data as a raw JsonElement for later mapping.
 * hasErrors only tests whether the errors array is present, so an empty array still counts as
 * errors.
 */
package com.sybetra.mtp;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

class WspResponse extends PaymentNetworkHolder {

    @SerializedName("data")
    private JsonElement data;

    @SerializedName("errors")
    private WspError[] errors;

    @SerializedName("responseId")
    private String responseId;


    public WspResponse() {
    }

    public JsonElement getData() {
        return data;
    }

    public WspError[] getErrors() {
        return errors;
    }

    public String getResponseId() {
        return responseId;
    }

    public boolean hasErrors() {
        return errors != null;
    }
}
