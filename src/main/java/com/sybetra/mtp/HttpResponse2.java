/*
 * Holds an HTTP response's status code and headers from construction. The body starts null and is
 * set later through setBody.
 */
package com.sybetra.mtp;

import java.util.List;
import java.util.Map;

class HttpResponse2 implements HttpResponse {

    private Map<String, List<String>> headers;
    private final int statusCode;
    private byte[] body;

    public HttpResponse2(final int statusCode, final Map<String, List<String>> headers) {

        this.statusCode = statusCode;
        // The header map is stored by reference, so later changes the caller makes to it show
        // through getHeaders.
        this.headers = headers;
    }

    @Override
    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    @Override
    public byte[] getBody() {
        return body;
    }

    @Override
    public void setBody(byte[] body) {
        this.body = body;
    }
}
