/*
 * Gson maps the decrypted JSON onto a response id, an error code and an error description. parse
 * reads the bytes as UTF-8 and closes the reader when it is done.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The decrypted answer to a remote-management command. A non-null error code fails the command.
 */
class CommandResponse
{
    @SerializedName("responseId")
    private String responseId;

    /**
     * Gson matches the JSON value against the CmsDErrorCode constant names. The field stays null
     * when the key is absent.
     */
    @SerializedName("errorCode")
    private CmsDErrorCode errorCode;

    @SerializedName("errorDescription")
    private String errorDescription;

    @Nullable
    public CmsDErrorCode getErrorCode()
    {
        return errorCode;
    }

    @Nullable
    public String getErrorDescription()
    {
        return errorDescription;
    }

    /**
     * Malformed JSON surfaces as Gson's JsonSyntaxException, which is unchecked and not an
     * IOException.
     */
    public static CommandResponse parse(Gson gson, byte[] data) throws IOException
    {
        try (InputStreamReader reader = new InputStreamReader(new ByteArrayInputStream(data), StandardCharsets.UTF_8))
        {
            return gson.fromJson(reader, CommandResponse.class);
        }
    }
}
