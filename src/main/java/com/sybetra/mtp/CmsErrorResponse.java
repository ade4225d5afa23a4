package com.sybetra.mtp;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import unnamed.rj2;
import unnamed.z11;

/**
 * Error body returned by the CMS. Its fields are filled only by parse.
 */
class CmsErrorResponse {

    @rj2("responseId")
    private String responseId;

    @rj2("responseHost")
    private String responseHost;

    @rj2("errorCode")
    private CmsDErrorCode errorCode;

    @rj2("errorDescription")
    private String errorDescription;

    public CmsDErrorCode getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    @Override
    public String toString() {
        // Always empty, so logging this object shows none of its fields.
        return "";
    }

    public static CmsErrorResponse parse(final z11 credentialsVisitor, final byte[] body) throws IOException {
        // Decodes with the platform default charset. The reader is closed even when parsing
        // throws.
        try (final InputStreamReader reader = new InputStreamReader(new ByteArrayInputStream(body))) {
            return (CmsErrorResponse) credentialsVisitor.c(reader, CmsErrorResponse.class);
        }
    }
}
