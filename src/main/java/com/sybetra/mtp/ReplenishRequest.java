/*
 * JSON body for the replenish-result notification; Gson writes requestId and tokenUniqueReference
 * under those keys, and toString returns an empty string.
 */
package com.sybetra.mtp;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

class ReplenishRequest
{
    @SerializedName("requestId")
    private String requestId;

    @SerializedName("tokenUniqueReference")
    private String tokenUniqueReference;


    public ReplenishRequest(String requestId, String tokenUniqueReference)
    {
        this.requestId = requestId;
        this.tokenUniqueReference = tokenUniqueReference;
    }


    public String toJson(Gson visitor)
    {
        return visitor.toJson(this);
    }


    @Override
    public String toString()
    {
        return "";
    }
}
