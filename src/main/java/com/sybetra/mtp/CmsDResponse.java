/*
 * Holds a Gson-mapped server reply that carries either encrypted data or an error code with a
 * description, and can build itself from raw bytes. Success means only that the JSON had no
 * errorCode.
 */
package com.sybetra.mtp;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

class CmsDResponse {

    @SerializedName("encryptedData")
    private String encryptedData;

    @SerializedName("errorCode")
    private CmsDErrorCode errorCode;

    @SerializedName("errorDescription")
    private String errorDescription;


    public CmsDResponse() {
    }


    public String getEncryptedData() {
        return encryptedData;
    }

    public CmsDErrorCode getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    /**
     * A missing or JSON-null errorCode counts as success, whatever encryptedData holds.
     */
    public boolean isSuccessful() {
        return (errorCode == null);
    }

    @Override
    public String toString() {
        return "";
    }

    public static CmsDResponse fromBytes(byte[] rawBytes, Gson parser) throws IOException {
        // Decodes with the platform default charset; the reader is closed even when parsing fails.
        try (InputStreamReader inputReader = new InputStreamReader(new ByteArrayInputStream(rawBytes))) {
            return (CmsDResponse) parser.fromJson(inputReader, CmsDResponse.class);
        }
    }

}
