/*
 * Exception for failed HTTP requests; it passes its message to MeaException with the fixed code
 * 507.
 */
package com.sybetra.mtp;

class HttpRequestException extends MeaException {

    public HttpRequestException(String message) {
        super(message, 507);
    }
}
