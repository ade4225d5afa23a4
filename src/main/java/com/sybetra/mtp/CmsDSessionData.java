/*
 * Holds session data decoded from JSON bytes, with Gson binding each field to the JSON key named
 * in its annotation. parseSessionData builds instances from raw bytes, getters expose five of the
 * fields, and toString prints all seven.
 */
package com.sybetra.mtp;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import unnamed.StringBuilderHelper;

class CmsDSessionData {

    @SerializedName("version")
    private String version;

    @SerializedName("sessionCode")
    private ByteData sessionCode;

    @SerializedName("expiryTimestamp")
    private String expiryTimestamp;

    /**
     * Neither this value nor version has a getter; both appear only through toString.
     */
    @SerializedName("validForSeconds")
    private int validForSeconds;

    @SerializedName("pendingAction")
    private PendingAction pendingAction;

    @SerializedName("tokenUniqueReference")
    private String tokenUniqueReference;

    @SerializedName("sessionFingerprint")
    private String sessionFingerprint;

    public String getExpiryTimestamp() {
        return this.expiryTimestamp;
    }

    public PendingAction getPendingAction() {
        return this.pendingAction;
    }

    public ByteData getSessionCode() {
        return this.sessionCode;
    }

    public String getSessionFingerprint() {
        return this.sessionFingerprint;
    }

    public String getTokenUniqueReference() {
        return this.tokenUniqueReference;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("CmsDSessionData{version='").append(this.version)
                .append("', sessionCode=").append(this.sessionCode)
                .append("', expiryTimestamp='").append(this.expiryTimestamp)
                .append("', validForSeconds=").append(this.validForSeconds)
                .append("', pendingAction='").append(this.pendingAction)
                .append("', tokenUniqueReference='").append(this.tokenUniqueReference)
                .append("', sessionFingerprint='");
        return StringBuilderHelper.appendAndBuild('}', this.sessionFingerprint, builder);
    }

    public static CmsDSessionData parseSessionData(byte[] sessionDataBytes, Gson mapper)
            throws IOException {

        // Bytes are decoded with the platform default charset, and try-with-resources closes the
        // reader even when parsing fails.
        try (InputStreamReader sessionDataReader = new InputStreamReader(new ByteArrayInputStream(sessionDataBytes))) {
            // Malformed JSON surfaces as Gson's unchecked JsonSyntaxException, not as the declared
            // IOException.
            return (CmsDSessionData) mapper.fromJson(sessionDataReader, CmsDSessionData.class);
        }
    }
}
