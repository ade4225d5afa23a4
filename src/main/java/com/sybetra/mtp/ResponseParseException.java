package com.sybetra.mtp;

class ResponseParseException extends MeaCheckedException {

    public ResponseParseException(final String message) {
        // Always carries code 507, the same code AbstractRequest uses for parse failures.
        super(message, 507);
    }
}
