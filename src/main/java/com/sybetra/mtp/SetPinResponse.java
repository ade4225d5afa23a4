/*
 * Reads a change-PIN answer from UTF-8 JSON bytes using the caller's Gson instance. The reader is
 * closed by try-with-resources, and a missing resultCode leaves 0 because the field is a
 * primitive.
 */
package com.sybetra.mtp;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Answer to a change-PIN command: "SUCCESS" or "INCORRECT_PIN", with the remaining tries as the
 * result code.
 */
class SetPinResponse extends CommandResponse
{
    @SerializedName("result")
    private String result;

    @SerializedName("resultCode")
    private int resultCode;

    public String getResult()
    {
        return result;
    }

    public int getResultCode()
    {
        return resultCode;
    }

    public static SetPinResponse parse(Gson gson, byte[] data) throws IOException
    {
        try (InputStreamReader reader = new InputStreamReader(new ByteArrayInputStream(data), StandardCharsets.UTF_8))
        {
            return gson.fromJson(reader, SetPinResponse.class);
        }
    }
}
