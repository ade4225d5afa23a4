/*
 * Gson-mapped model of an error body whose fields are bound by their JSON key names; parse builds
 * one from raw response bytes with the supplied Gson.
 */
package com.sybetra.mtp;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import com.google.gson.annotations.SerializedName;
import com.google.gson.Gson;

class CmsErrorResponse {

    @SerializedName("responseId")
    private String responseId;

    @SerializedName("responseHost")
    private String responseHost;

    @SerializedName("errorCode")
    private CmsDErrorCode errorCode;

    @SerializedName("errorDescription")
    private String errorDescription;

    public CmsDErrorCode getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    @Override
    public String toString() {
        // Returning an empty string means that logging an instance shows none of its fields.
        return "";
    }

    public static CmsErrorResponse parse(final Gson credentialsVisitor, final byte[] body) throws IOException {
        // try-with-resources closes the reader even when Gson throws; the bytes are decoded with
        // the platform default charset.
        try (final InputStreamReader reader = new InputStreamReader(new ByteArrayInputStream(body))) {
            return (CmsErrorResponse) credentialsVisitor.fromJson(reader, CmsErrorResponse.class);
        }
    }
}
